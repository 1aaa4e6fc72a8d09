// Stand-in for the ad SDK's reward ad view (an empty frame).
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.content.Context;

import widget.TanxAdView;

public class TanxRewardAdView extends TanxAdView {
    public TanxRewardAdView(Context context) {
        super(context);
    }
}
