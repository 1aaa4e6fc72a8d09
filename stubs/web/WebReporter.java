// Stand-in for the ad SDK's web error reporter: logs, sends nothing.
package web;

import android.util.Log;

public final class WebReporter {
    public WebReporter() {
    }

    public static void reportError(String name, String msg) {
        Log.w("WebReporter", name + ": " + msg);
    }
}
