/*
 * Stores an integer kind as an immutable monitor option; the class does nothing beyond holding it.
 */
package ad.init;

import admonitor.MonitorConfig;

/** The monitor's option of the given kind. */
public final class MonitorOption implements MonitorConfig.Option {
    public final int kind;

    public MonitorOption(int kind) {
        this.kind = kind;
    }
}
