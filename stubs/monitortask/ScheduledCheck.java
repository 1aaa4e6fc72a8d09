// Stand-in for the ad SDK monitor's delayed check.
package monitortask;

public final class ScheduledCheck implements Runnable {
    public final MonitorScheduler scheduler;

    public ScheduledCheck(MonitorScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.check();
    }
}
