/*
 * Holds a trigger's name, start time and job as final public fields, set once in the constructor;
 * subclasses such as SimpleTrigger add no state.
 */
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * A named job and the time it starts at, for ScheduledManager.
 */
public abstract class Trigger {
    public final String name;
    public final Date startTime;
    public final Job job;

    public Trigger(String name, Date startTime, Job job) {
        this.name = name;
        this.startTime = startTime;
        this.job = job;
    }
}
