/*
 * Work run by ScheduledManager when its trigger fires.
 */
package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.Trigger;

/**
 * The work of a trigger; it runs off the main thread.
 */
public interface Job {
    void execute(Trigger trigger);
}
