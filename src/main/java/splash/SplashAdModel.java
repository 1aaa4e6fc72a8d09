/*
 * Drives a splash ("screen") ad request. requestAd records the slot and listener, marks the model
 * as requested, starts a 1000 ms timeout and runs the request on the shared thread pool. When the
 * request ends, onRequestFinished reports errors to the listener, stops the timeout and sends a
 * timer event. Any ad that arrives also starts a SplashCacheCleaner on the pool. The cleaner reads
 * requested and application from this model.
 */
package splash;

import android.app.Application;

import ad.init.AdSdkManager;

import cache.AdDownloadTask;

import task.AdTask;
import task.AdThreadPool;

import log.Logger;

import store.CacheFileStore;

import request.AdRequestListener;

import model.AdInfo;

import api.AdLoadError;
import api.TanxAdSlot;

import event.AdTimerType;

import tracker.EventTracker;

import base.AdModelBase;

import java.util.HashMap;

public final class SplashAdModel extends AdModelBase implements AdRequestListener {
    public final Application application = AdSdkManager.appContext;

    /**
     * Set by requestAd and never cleared here; SplashCacheCleaner writes the ad to the cache file
     * only while this is false.
     */
    public boolean requested;
    public int fromType;

    @Override
    public final void requestAd(TanxAdSlot slot, CacheFileStore listener) {
        this.slot = slot;
        this.requested = true;
        this.listener = listener;
        // The timeout starts before the task is queued so it covers the whole request, queue wait
        // included.
        this.startTimeout(1000L);
        AdTask task = new AdTask(new SplashRequestRunnable(this, listener, slot), new AdCallbackAdapter(listener));
        try {
            // A rejected or failed submit is only logged, so the listener hears nothing until the
            // timeout fires.
            AdThreadPool.executor.execute(task);
        } catch (Throwable t) {
            Logger.warn("AdThreadPoolExecutor", "post exception", t);
        }
    }

    @Override
    public final String getSlotName() {
        return "screen";
    }

    @Override
    public final void handleRequestCallback(AdInfo adInfo) {
        Logger.info("SplashAdModel", "handleRequestCallback: adInfo = " + adInfo);
        if (this.requested && !this.responded) {
            AdLoadError error = new AdLoadError(adInfo != null ? null : "", "adInfo adCount is null");
            this.listener.onError(error);
        }

        // Cache upkeep runs on the pool rather than on the caller's thread.
        if (adInfo != null) {
            AdTask task = new AdTask(new SplashCacheCleaner(this, adInfo));
            try {
                AdThreadPool.executor.execute(task);
            } catch (Throwable t) {
                Logger.warn("AdThreadPoolExecutor", "post exception", t);
            }
        }
    }

    @Override
    public final void onRequestFinished(AdInfo adInfo) {
        // Once finished is set, later results are ignored, so each request is reported at most
        // once.
        if (finished) {
            return;
        } else {
            if (adInfo == null) {
                if (listener != null) {
                    listener.onError(new AdLoadError("adInfo is null"));
                }
            } else {
                this.handleRequestCallback(adInfo);
            }

            stopTimeout();
            // The timer is reported for null and non-null results alike; only an ad counts as success.
            reportAdTimer(adInfo, adInfo != null, 0);
        }
    }

    @Override
    public final void reportAdTimer(AdInfo adInfo, boolean requestSuc, int adInteractionType) {
        AdDownloadTask task = null;
        // An AdDownloadTask is built only when an ad exists; on failure the tracker gets a null
        // task.
        if (adInfo != null) {
            task = new AdDownloadTask(slot);
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("from_type", String.valueOf(fromType));
        // Encodes the outcome as "1" or "0", matching the requestSuc flag that onRequestFinished
        // derives from adInfo being non-null.
        param.put("is_suc", requestSuc ? "1" : "0");
        EventTracker.track(task, AdTimerType.AD_TIMER, param, adInteractionType);
    }
}
