// Stand-in for the ad SDK's preload task: preloads nothing.
package prefs;

import android.util.Log;

public final class PreloadTask implements Runnable {
    public final PreloadManager manager;

    public PreloadTask(PreloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Log.d("PreloadManager", "preload: nothing to preload");
    }
}
