/*
 * Keeps shared ad runtime state: a handler that posts to the main looper, a cached thread pool
 * whose threads come from AdThreadFactory, and a raw map from six slot names to their AdConfigs
 * entries, which is filled once in the constructor.
 */
package adsdk.core;

import android.os.Handler;
import android.os.Looper;

import config.AdConfigs;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdRuntime {

    public static volatile AdRuntime instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and starts new ones only when none are free.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new AdThreadFactory());
    public final HashMap slotConfigs = new HashMap();

    public AdRuntime() {
        slotConfigs.put("screen_fix", AdConfigs.get("screen_fix"));
        slotConfigs.put("screen_bidding", AdConfigs.get("screen_bidding"));
        slotConfigs.put("video_fix", AdConfigs.get("video_fix"));
        slotConfigs.put("video_bidding", AdConfigs.get("video_bidding"));
        slotConfigs.put("native_fix", AdConfigs.get("native_fix"));
        slotConfigs.put("native_bidding", AdConfigs.get("native_bidding"));
    }
}
