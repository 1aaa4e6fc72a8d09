/*
 * Loads flow-type ads through the shared AdModelBase logic. It records an invoke event first, then
 * wraps the caller's listener so that outcome and duration are tracked. An empty ad result is
 * reported to the listener as an error.
 */
package adsdk.flow;

import entity.AdError;
import entity.TanxAdSlot;
import info.AdInfo;
import model.AdModelBase;
import request.AdRequest;
import track.TrackingUtils;

public final class FlowAdLoader extends AdModelBase {

    @Override
    public final void loadAd(TanxAdSlot slot, AdRequest.AdLoadListener listener, long timeout) {
        // Taken before tracking, so the reported duration covers the whole request.
        long start = System.currentTimeMillis();
        TrackingUtils.trackInvoke(slot.requestId, "flow_request_invoke");
        super.loadAd(slot, new FlowRequestCallback(slot, start, listener), timeout);
    }

    @Override
    public final String getAdType() {
        return "flow";
    }

    @Override
    public final void onAdInfoEmpty(AdInfo adInfo) {
        if (listener == null) return;
        // The error code is an empty string only when adInfo is null, and null otherwise.
        this.listener.onError(new AdError(adInfo != null ? null : "", "adInfo adCount is null"));
    }

    @Override
    public final void onAdResult(AdInfo adInfo, boolean success, int code) {

    }
}
