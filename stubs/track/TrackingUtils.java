// Stand-in for the ad SDK's invoke tracking: logs, sends nothing.
package track;

import android.util.Log;

import entity.TanxAdSlot;

public final class TrackingUtils {
    public static void trackInvoke(String requestId, String name) {
        Log.d("TrackingUtils", name + " requestId=" + requestId);
    }

    public static void trackInvokeResult(TanxAdSlot slot, String name, String result, long elapsedMs) {
        Log.d("TrackingUtils", name + " " + result + " " + elapsedMs + "ms requestId=" + slot.requestId);
    }
}
