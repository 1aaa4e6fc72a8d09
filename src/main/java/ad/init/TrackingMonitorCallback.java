/*
 * Pairs a tracking manager with an integer kind as a monitor callback; both fields are public and
 * final, set once in the constructor.
 */
package ad.init;

import admonitor.MonitorConfig;
import tracking.TrackingManager;

/** The monitor's callback on the tracking manager; kind picks the callback (4: the monitor's). */
public final class TrackingMonitorCallback implements MonitorConfig.Callback {
    public final TrackingManager target;
    public final int kind;

    public TrackingMonitorCallback(TrackingManager target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
