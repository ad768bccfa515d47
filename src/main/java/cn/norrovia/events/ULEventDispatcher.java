/*
 * A process-wide, priority-ordered event bus keyed by type string. addEventListener keeps each
 * type's list sorted when it adds. dispatchEventWith copies the list under the lock and calls the
 * listeners outside it, stopping once one calls stopImmediatePropagation.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands each event to the listeners of its type, highest priority first; equal priorities in the
 * order they were added.
 */
public class ULEventDispatcher {
    private static final ULEventDispatcher instance = new ULEventDispatcher();

    private final HashMap<String, ArrayList<Listener>> listenerMap = new HashMap<>();

    private static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public synchronized void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        ArrayList<Listener> listeners = listenerMap.get(type);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenerMap.put(type, listeners);
        }
        // The loop passes every listener of equal or higher priority, so equal priorities keep
        // their add order. With priorities [5, 0, 0], a new 0 goes to index 3 and a new 1 goes to
        // index 1.
        int index = 0;
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    public void dispatchEventWith(String type, Object data) {
        ArrayList<Listener> listeners;
        synchronized (this) {
            // A type that never had a listener returns at once, so unknown events are dropped
            // silently.
            if (!listenerMap.containsKey(type)) {
                return;
            }
            // 复制一份，监听者在回调中添加监听不影响本次派发
            listeners = new ArrayList<>(listenerMap.get(type));
        }
        // All listeners of one dispatch share this event, so a change to data is seen by later
        // listeners.
        ULEvent event = new ULEvent(type, data);
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.stopped) {
                break;
            }
        }
    }
}
