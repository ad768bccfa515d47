/*
 * Runs each Trigger's job once, at or after its start time, on one daemon Timer thread, and lets a
 * pending trigger be cancelled by its name. schedule and cancel share taskMap under the instance
 * lock, and a task removes its own entry before running its job.
 */
package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs each trigger's job once at its start time, on a timer thread; a trigger is cancelled by name.
 */
public class ScheduledManager {
    private static final ScheduledManager instance = new ScheduledManager();

    /**
     * Daemon thread, so pending jobs do not keep the process alive.
     */
    private final Timer timer = new Timer("ScheduledManager", true);
    private final HashMap<String, TimerTask> taskMap = new HashMap<>();

    public static ScheduledManager getInstance() {
        return instance;
    }

    public synchronized void schedule(final Trigger trigger) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (ScheduledManager.this) {
                    // Removes the entry only if it still maps to this task, so an older task does
                    // not drop a newer one of the same name.
                    taskMap.remove(trigger.name, this);
                }
                // The job runs outside the lock, so it may schedule or cancel triggers itself.
                trigger.job.execute(trigger);
            }
        };
        // A second schedule under the same name replaces the map entry but leaves the first task
        // scheduled; cancel reaches only the newer one.
        taskMap.put(trigger.name, task);
        // A start time in the past gives delay 0, so the job runs at once; one due 5 s from now
        // gets a delay of 5000 ms.
        timer.schedule(task, Math.max(0, trigger.startTime.getTime() - System.currentTimeMillis()));
    }

    public synchronized void cancel(String name) {
        // An unknown or already-run name does nothing.
        TimerTask task = taskMap.remove(name);
        if (task != null) {
            task.cancel();
        }
    }
}
