// Stand-in for the ad SDK's task scheduler: posts on the main thread.
package scheduler;

import android.os.Handler;
import android.os.Looper;

public final class TaskScheduler {
    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
