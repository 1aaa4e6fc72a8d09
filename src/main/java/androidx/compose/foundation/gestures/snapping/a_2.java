package androidx.compose.foundation.gestures.snapping;

import admonitor.MonitorConfig;

/** The monitor's option of the given kind. */
public final class a_2 implements MonitorConfig.Option {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
