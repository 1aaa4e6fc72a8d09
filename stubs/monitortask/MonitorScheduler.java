// Stand-in for the ad SDK's monitor scheduler: a check only logs, nothing is monitored or sent.
package monitortask;

import android.content.Context;
import android.util.Log;

import admonitor.MonitorManager;

public final class MonitorScheduler {
    public static final class Holder {
        public static final MonitorScheduler INSTANCE = new MonitorScheduler();
    }

    public Context context;
    public MonitorManager manager;
    public int retryCount;

    public void check() {
        Log.d("MonitorScheduler", "check: retryCount = " + retryCount);
    }
}
