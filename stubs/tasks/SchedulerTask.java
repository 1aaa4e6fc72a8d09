// Stand-in for the ad SDK monitor's scheduler task (target, kind); every kind runs a check.
package tasks;

import monitortask.MonitorScheduler;

public final class SchedulerTask implements Runnable {
    public final MonitorScheduler target;
    public final int kind;

    public SchedulerTask(MonitorScheduler target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        target.check();
    }
}
