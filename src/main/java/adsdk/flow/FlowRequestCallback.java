/*
 * Wraps a flow load listener. On error or timeout it first tracks the outcome and elapsed
 * milliseconds for the slot under flow_request_invoke, and only then forwards the call to the
 * wrapped listener.
 */
package adsdk.flow;

import entity.AdError;
import entity.TanxAdSlot;
import request.AdRequest;
import track.TrackingUtils;

public final class FlowRequestCallback implements AdRequest.AdLoadListener<FeedAdSource> {

    public final TanxAdSlot slot;
    /**
     * Wall-clock start of the load; for example, a start at 1000 and a failure at 1350 report 350.
     */
    public final long startTime;
    public final AdRequest.AdLoadListener<FeedAdSource> listener;

    public FlowRequestCallback(TanxAdSlot slot, long startTime, AdRequest.AdLoadListener<FeedAdSource> listener) {
        this.slot = slot;
        this.startTime = startTime;
        this.listener = listener;
    }

    @Override
    public final void onError(AdError error) {
        TrackingUtils.trackInvokeResult(slot, "flow_request_invoke", "error", System.currentTimeMillis() - startTime);
        // Tracking runs even when no listener is wrapped.
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }

    @Override
    public final void onTimeOut() {
        TrackingUtils.trackInvokeResult(this.slot, "flow_request_invoke", "time_out", System.currentTimeMillis() - startTime);
        if (this.listener != null) {
            this.listener.onTimeOut();
        }
    }
}
