/*
 * Adapts several ad network listener interfaces and a keyframe value interface in one class, where
 * the kind field decides how target is read. Each callback casts target to the type its kind
 * implies: a keyframe List, a String, or one of the ad wrappers. Most callbacks just log the event
 * name through that wrapper. Clicks, exposures and reward video completion also report to the
 * wrapper, then forward to its registered listener when one is set. A kind paired with the wrong
 * target type fails with ClassCastException at the first cast.
 */
package animation.keyframe;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.hailiang.advlib.core.IMultiAdObject;
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener;
import com.maplehaze.adsdk.nativ.NativeAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import feed.ExpressAdWrapper;
import feed.FeedAdWrapper;
import io.AdWrapper;
import reward.VideoAdWrapper;
import splash.SplashAdWrapper;
import value.Keyframe;

import java.util.List;

public final class AdListenerAdapter implements AnimatableValue, TTFeedAd.VideoAdListener, NativeAdData.NativeAdItemListener, UnifiedInterstitialMediaListener, IMultiAdObject.ADEventListener {
    /**
     * Kind 1 makes toString format a stream error. Kind 2 selects FeedAdWrapper in the TTFeedAd
     * video callbacks, and kind 4 selects AdWrapper in onADExposed. Any other value takes the
     * default branches.
     */
    public final int kind;
    /**
     * Not checked until a callback casts it.
     */
    public final Object target;

    /**
     * True only for exactly one keyframe that is itself static; an empty list, or two static
     * keyframes, gives false.
     */
    @Override
    public boolean isStatic() {
        List list = (List) this.target;
        return list.size() == 1 && ((Keyframe) list.get(0)).isStatic();
    }

    /**
     * Returns the target list object itself, not a copy.
     */
    @Override
    public List getKeyframes() {
        return (List) this.target;
    }

    @Override
    public void onADClicked() {
        AdWrapper adWrapper = (AdWrapper) this.target;
        adWrapper.log("onADClicked");
        // The click is reported on the wrapper before its click listener, if any, is notified.
        adWrapper.onReportClick();
        if (AdWrapper.getClickListener(adWrapper) != null) {
            AdWrapper.requireClickListener(adWrapper).onADClick();
        }
    }

    @Override
    public void onADClosed() {
        ((AdWrapper) this.target).log("onADClosed");
    }

    @Override
    public void onADExposed() {
        // Kind 4 reads target as AdWrapper and any other kind as SplashAdWrapper. Both paths log,
        // report the show, then notify the expose listener only if one is set.
        switch (this.kind) {
            case 4:
                AdWrapper adWrapper = (AdWrapper) this.target;
                adWrapper.log("onADExposed");
                adWrapper.onReportShow();
                if (AdWrapper.getExposeListener(adWrapper) != null) {
                    AdWrapper.requireExposeListener(adWrapper).onADExpose();
                    return;
                }
                return;
            default:
                SplashAdWrapper splashAdWrapper = (SplashAdWrapper) this.target;
                splashAdWrapper.log("onADExposed");
                splashAdWrapper.onReportShow();
                if (SplashAdWrapper.getExposeListener(splashAdWrapper) != null) {
                    SplashAdWrapper.requireExposeListener(splashAdWrapper).onADExpose();
                    return;
                }
                return;
        }
    }

    @Override
    public void onAdClick() {
        SplashAdWrapper splashAdWrapper = (SplashAdWrapper) this.target;
        splashAdWrapper.log("onAdClick");
        // Unlike onADClicked, any reporting and forwarding for this click is left to
        // SplashAdWrapper.dispatchClick.
        SplashAdWrapper.dispatchClick(splashAdWrapper);
    }

    @Override
    public void onAdFailed(String error) {
        ((SplashAdWrapper) this.target).log("onAdFailed:" + error);
    }

    @Override
    public void onCancel() {
        ((AdWrapper) this.target).log("onCancel");
    }

    @Override
    public void onDownloadFailed() {
        ((AdWrapper) this.target).log("onDownloadFailed");
    }

    @Override
    public void onDownloadFinished() {
        ((AdWrapper) this.target).log("onDownloadFinished");
    }

    @Override
    public void onInstalled() {
        ((AdWrapper) this.target).log("onInstalled");
    }

    /**
     * Progress is ignored, as in the two-argument overload.
     */
    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onStop() {
        ((AdWrapper) this.target).log("onStop");
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        // In every TTFeedAd video callback, kind 2 means a FeedAdWrapper and any other kind an
        // ExpressAdWrapper; the ad argument is not read.
        switch (this.kind) {
            case 2:
                ((FeedAdWrapper) this.target).log("onVideoAdComplete");
                return;
            default:
                ((ExpressAdWrapper) this.target).log("onVideoAdComplete");
                return;
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        switch (this.kind) {
            case 2:
                ((FeedAdWrapper) this.target).log("onVideoAdContinuePlay");
                return;
            default:
                ((ExpressAdWrapper) this.target).log("onVideoAdContinuePlay");
                return;
        }
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        switch (this.kind) {
            case 2:
                ((FeedAdWrapper) this.target).log("onVideoAdPaused");
                return;
            default:
                ((ExpressAdWrapper) this.target).log("onVideoAdPaused");
                return;
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        switch (this.kind) {
            case 2:
                ((FeedAdWrapper) this.target).log("onVideoAdStartPlay");
                return;
            default:
                ((ExpressAdWrapper) this.target).log("onVideoAdStartPlay");
                return;
        }
    }

    @Override
    public void onVideoComplete() {
        VideoAdWrapper videoAdWrapper = (VideoAdWrapper) this.target;
        videoAdWrapper.log("onVideoComplete");
        videoAdWrapper.log("onVideoComplete");
        // The "finished" report goes out first. The reward video listener is notified only when
        // getAdListener returns non-null.
        videoAdWrapper.onReportVideo("finished");
        IMRewardVideoListener adListener = videoAdWrapper.getAdListener();
        if (adListener != null) {
            adListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Error codes are only logged; for example, 3 and 7 give
        // "onVideoError:errorCode:3,extraCode:7".
        switch (this.kind) {
            case 2:
                ((FeedAdWrapper) this.target).log("onVideoError:errorCode:" + errorCode + ",extraCode:" + extraCode);
                return;
            default:
                ((ExpressAdWrapper) this.target).log("onVideoError:errorCode:" + errorCode + ",extraCode:" + extraCode);
                return;
        }
    }

    @Override
    public void onVideoInit() {
        ((VideoAdWrapper) this.target).log("onVideoInit");
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        switch (this.kind) {
            case 2:
                ((FeedAdWrapper) this.target).log("onVideoLoad");
                return;
            default:
                ((ExpressAdWrapper) this.target).log("onVideoLoad");
                return;
        }
    }

    @Override
    public void onVideoLoading() {
        ((VideoAdWrapper) this.target).log("onVideoLoading");
    }

    @Override
    public void onVideoPageClose() {
        ((VideoAdWrapper) this.target).log("onVideoPageClose");
    }

    @Override
    public void onVideoPageOpen() {
        ((VideoAdWrapper) this.target).log("onVideoPageOpen");
    }

    @Override
    public void onVideoPause() {
        ((VideoAdWrapper) this.target).log("onVideoPause");
    }

    @Override
    public void onVideoPlayComplete() {
        ((AdWrapper) this.target).log("onVideoPlayComplete");
    }

    @Override
    public void onVideoPlayError(int errorCode) {
        ((AdWrapper) this.target).log("onVideoPlayError:" + errorCode);
    }

    @Override
    public void onVideoPlayStart() {
        ((AdWrapper) this.target).log("onVideoPlayStart");
    }

    @Override
    public void onVideoReady(long duration) {
        ((VideoAdWrapper) this.target).log("");
    }

    @Override
    public void onVideoStart() {
        ((VideoAdWrapper) this.target).log("onVideoStart");
    }

    @Override
    public String toString() {
        // Kind 1 reads target as the error message, so "timeout" gives "stream:error (timeout)";
        // other kinds fall back to Object.toString.
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder("stream:error (");
                String message = (String) this.target;
                return sb.append(message).append(")").toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onProgressUpdate(long current, long total) {
    }

    @Override
    public void onVideoError(AdError adError) {
        ((VideoAdWrapper) this.target).log("onVideoError");
    }

    /**
     * Nothing here checks that target matches kind; the first mismatched callback throws.
     */
    public AdListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
