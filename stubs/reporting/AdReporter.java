// Stand-in for the ad SDK's reporter: logs each report, sends nothing.
package reporting;

import android.util.Log;

import errors.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class AdReporter {
    public static void report(ErrorCode code, String tag, String msg, String extra) {
        Log.w("AdReporter", "error " + code + " " + tag + ": " + msg + " " + extra);
    }

    public static void report(String name, int eventId, String bid, String requestId, int code, String arg1,
                              String arg2, String arg3, Map<String, String> extras, Object ad) {
        Log.i("AdReporter", name + " " + eventId + " code=" + code + " bid=" + bid + " requestId=" + requestId
                + " extras=" + extras);
    }

    public static Map<String, String> buildParams(String a, String b) {
        return createExtras(a, b);
    }

    public static HashMap<String, String> createExtras(String a, String b) {
        return new HashMap<>();
    }
}
