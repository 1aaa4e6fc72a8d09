// Stand-in for the ad mediation SDK's ad wrapper: logs and reports locally (logcat), sends nothing,
// and tells its optional click and expose listeners.
package io;

import android.util.Log;

import java.util.Objects;

public class AdWrapper {
    public interface ClickListener {
        void onADClick();
    }

    public interface ExposeListener {
        void onADExpose();
    }

    public ClickListener clickListener;
    public ExposeListener exposeListener;

    public void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public void onReportClick() {
        log("report click");
    }

    public void onReportShow() {
        log("report show");
    }

    public static ClickListener getClickListener(AdWrapper wrapper) {
        return wrapper.clickListener;
    }

    public static ClickListener requireClickListener(AdWrapper wrapper) {
        return Objects.requireNonNull(wrapper.clickListener);
    }

    public static ExposeListener getExposeListener(AdWrapper wrapper) {
        return wrapper.exposeListener;
    }

    public static ExposeListener requireExposeListener(AdWrapper wrapper) {
        return Objects.requireNonNull(wrapper.exposeListener);
    }
}
