// Stand-in for the ad SDK's splash request: there is no ad server, so it finishes with no ad.
package splash;

import api.TanxAdSlot;
import store.CacheFileStore;

public final class SplashRequestRunnable implements Runnable {
    public final SplashAdModel model;
    public final CacheFileStore listener;
    public final TanxAdSlot slot;

    public SplashRequestRunnable(SplashAdModel model, CacheFileStore listener, TanxAdSlot slot) {
        this.model = model;
        this.listener = listener;
        this.slot = slot;
    }

    @Override
    public void run() {
        model.onRequestFinished(null);
    }
}
