// Stand-in for the ad SDK's ad-view presenter: holds the view, listener and the show thresholds.
package adsdk.view;

import options.ViewOptionsListener;
import widget.TanxAdView;

public abstract class BaseAdPresenter {
    public final TanxAdView adView;
    public final ViewOptionsListener listener;
    public final int id;
    protected long showDelay;
    protected float visibleRatio;

    public BaseAdPresenter(TanxAdView adView, ViewOptionsListener listener, int id) {
        this.adView = adView;
        this.listener = listener;
        this.id = id;
        initThresholds();
    }

    public abstract void initThresholds();
}
