// Stand-in for the ad mediation SDK's splash ad wrapper (see io.AdWrapper).
package splash;

import io.AdWrapper;

public class SplashAdWrapper extends AdWrapper {
    /** Reports the click and tells the click listener, if any. */
    public static void dispatchClick(SplashAdWrapper wrapper) {
        wrapper.onReportClick();
        if (wrapper.clickListener != null) wrapper.clickListener.onADClick();
    }
}
