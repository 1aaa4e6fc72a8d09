// Stand-in for the ad SDK's splash cache manager: where the cached ad info and assets live.
package cache;

import android.app.Application;
import android.content.Context;

import java.io.File;

import core.InitState;

public final class AdCacheManager {
    public static final class Holder {
        public static final AdCacheManager instance = new AdCacheManager();
    }

    /** The application the SDK was started with. */
    public Application context = InitState.Holder.INSTANCE.appContext;

    public static String getFileName(Context context) {
        return new File(context.getFilesDir(), "tanx_splash_ad_info").getPath();
    }

    public static String getCacheDir(Context context) {
        return new File(context.getCacheDir(), "tanx_splash_assets").getPath();
    }
}
