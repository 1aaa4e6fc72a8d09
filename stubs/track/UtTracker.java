// Stand-in for the ad SDK's user-tracking (UT) SDK: tracks nothing.
package track;

import android.util.Log;

public final class UtTracker {
    private static final UtTracker INSTANCE = new UtTracker();

    public static UtTracker getInstance() {
        return INSTANCE;
    }

    public static void init() {
        Log.d("UtTracker", "init: tracks nothing");
    }
}
