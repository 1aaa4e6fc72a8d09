// Stand-in for the ad SDK's monitor manager: holds its context, config and reporter; monitors nothing.
package admonitor;

import android.content.Context;

import report.MonitorReporter;

public final class MonitorManager {
    public static final class Holder {
        public static final MonitorManager INSTANCE = new MonitorManager();
    }

    public Context context;
    public MonitorConfig config;
    public MonitorReporter reporter;
}
