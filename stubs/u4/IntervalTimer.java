// Stand-in for the ad SDK's countdown timer, over android.os.CountDownTimer.
package u4;

import android.os.CountDownTimer;

public abstract class IntervalTimer extends CountDownTimer {
    public IntervalTimer(long totalMs, long intervalMs) {
        super(totalMs, intervalMs);
    }
}
