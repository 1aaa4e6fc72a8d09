/*
 * Reward ad presenter that passes the reward view and host to the base presenter, with a zero show
 * delay and a 0.5 visible ratio.
 */
package adsdk.view;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardAdView;
import reward.RewardAdHost;

public final class TanxRewardPresenter extends BaseAdPresenter {
    public TanxRewardPresenter(TanxRewardAdView tanxRewardAdView, RewardAdHost rewardAdHost, int id) {
        super(tanxRewardAdView, rewardAdHost, id);
    }

    @Override
    public final void initThresholds() {
        showDelay = 0;
        visibleRatio = 0.5f;
    }
}
