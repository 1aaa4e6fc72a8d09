/*
 * Banner presenter that sets the base presenter's thresholds to a zero show delay and a 0.5
 * visible ratio.
 */
package adsdk.view;

import options.ViewOptionsListener;
import widget.TanxAdView;

public final class TanxBannerPresenter extends BaseAdPresenter {

    public TanxBannerPresenter(TanxAdView adView, ViewOptionsListener listener, int id) {
        super(adView, listener, id);
    }

    @Override
    public final void initThresholds() {
        showDelay = 0L;
        visibleRatio = 0.5f;
    }
}
