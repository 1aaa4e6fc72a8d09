// Stand-in for the ad SDK's pool task: runs its runnable.
package task;

public final class AdTask implements Runnable {
    /** Told of the task's end (nothing to tell here). */
    public interface Callback {
    }

    public final Runnable runnable;
    public final Callback callback;

    public AdTask(Runnable runnable, Callback callback) {
        this.runnable = runnable;
        this.callback = callback;
    }

    public AdTask(Runnable runnable) {
        this(runnable, null);
    }

    @Override
    public void run() {
        runnable.run();
    }
}
