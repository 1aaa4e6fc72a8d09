// Stand-in for the ad SDK's asset manager: downloads nothing, logs deletions.
package cache;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class AdAssetManager {
    private static final AdAssetManager INSTANCE = new AdAssetManager();

    public static AdAssetManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void reportAssetDeleted(Application application, int type, String fileName) {
        Log.i("AdAssetManager", "asset deleted: type " + type + " " + fileName);
    }
}
