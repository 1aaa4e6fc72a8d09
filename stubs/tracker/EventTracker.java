// Stand-in for the ad SDK's event tracker: logs each event, sends nothing.
package tracker;

import android.util.Log;

import java.util.HashMap;

import cache.AdDownloadTask;
import event.AdTimerType;

public final class EventTracker {
    public static void track(AdDownloadTask task, AdTimerType type, HashMap<String, String> params, int interactionType) {
        Log.i("EventTracker", type + " " + params + " task=" + task + " type=" + interactionType);
    }
}
