/*
 * Splash ad load listener that calls goNext whether the load fails or succeeds, so the welcome
 * flow does not stall on the ad; the loaded ads are not used here.
 */
package app.welcome

import com.brirarix.ad.mediation.splash.IMSplashAdLoaderListener
import com.brirarix.ad.mediation.splash.MSplashAd
import com.brirarix.reader.welcome.WelcomeFragment

class WelcomeSplashAdLoaderListener(private val fragment: WelcomeFragment): IMSplashAdLoaderListener {
    override fun onAdLoadFail(
        code: String?,
        msg: String?
    ) {
        fragment.goNext()
    }

    override fun onAdLoadSuccess(mSplashAds: MutableList<MSplashAd>) {
        fragment.goNext()
    }
}
