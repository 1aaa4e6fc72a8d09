// Stand-in for the ad SDK's preload manager; there is nothing to preload.
package prefs;

import android.app.Application;

public final class PreloadManager {
    public static volatile PreloadManager instance;
    public static Application application;

    public PreloadManager() {
    }
}
