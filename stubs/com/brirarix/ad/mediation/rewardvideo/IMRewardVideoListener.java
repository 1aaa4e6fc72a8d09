// Stand-in for the ad mediation SDK's reward-video listener.
package com.brirarix.ad.mediation.rewardvideo;

public interface IMRewardVideoListener {
    void onVideoComplete();
}
