// Stand-in for the ad mediation SDK's splash-ad load listener.
package com.brirarix.ad.mediation.splash

interface IMSplashAdLoaderListener {
    fun onAdLoadFail(code: String?, msg: String?)
    fun onAdLoadSuccess(mSplashAds: MutableList<MSplashAd>)
}
