// Stand-in for the ad mediation SDK's reward-video wrapper (see io.AdWrapper).
package reward;

import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener;

import io.AdWrapper;

public class VideoAdWrapper extends AdWrapper {
    public IMRewardVideoListener adListener;

    public void onReportVideo(String state) {
        log("report video " + state);
    }

    public IMRewardVideoListener getAdListener() {
        return adListener;
    }
}
