/*
 * An event with a type and a data object, which a listener can stop.
 */
package cn.norrovia.events;

/**
 * An event handed to the listeners of its type by ULEventDispatcher.
 */
public class ULEvent {
    public String type;
    public Object data;
    /**
     * Checked by ULEventDispatcher after each callback; only code in this package can read it.
     */
    boolean stopped = false;

    public ULEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * 之后的监听者不再收到此事件
     */
    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent e);
    }
}
