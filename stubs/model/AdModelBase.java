// Stand-in for the ad SDK's ad model base (also base.AdModelBase). It loads no ad: loadAd reports
// an empty result, and a request that gets no result in time gets onTimeOut.
package model;

import android.os.Handler;
import android.os.Looper;

import request.AdRequest;

public abstract class AdModelBase {
    public AdRequest.AdLoadListener listener;
    public api.TanxAdSlot slot;
    public boolean responded;
    public boolean finished;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        if (!finished) {
            finished = true;
            if (listener != null) listener.onTimeOut();
        }
    };

    public void loadAd(entity.TanxAdSlot slot, AdRequest.AdLoadListener listener, long timeout) {
        this.listener = listener;
        onAdInfoEmpty(null);
    }

    public String getAdType() {
        return "";
    }

    public void onAdInfoEmpty(info.AdInfo adInfo) {
    }

    public void onAdResult(info.AdInfo adInfo, boolean success, int code) {
    }

    public void requestAd(api.TanxAdSlot slot, store.CacheFileStore listener) {
    }

    public String getSlotName() {
        return "";
    }

    public void handleRequestCallback(AdInfo adInfo) {
    }

    public void reportAdTimer(AdInfo adInfo, boolean requestSuc, int adInteractionType) {
    }

    public void startTimeout(long ms) {
        finished = false;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, ms);
    }

    public void stopTimeout() {
        finished = true;
        handler.removeCallbacks(timeout);
    }
}
