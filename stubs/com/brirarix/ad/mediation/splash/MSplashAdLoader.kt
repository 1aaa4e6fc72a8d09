// Stand-in for the ad mediation SDK's splash loader. No ad platform is present: every load
// answers "no ad" to its listener at once, so the app's flow goes on.
package com.brirarix.ad.mediation.splash

import android.app.Activity

class MSplashAdLoader(val activity: Activity) {
    /** The ad of the last successful load; always null here. */
    var splashAd: MSplashAd? = null
        private set

    fun loadAd(listener: IMSplashAdLoaderListener) {
        listener.onAdLoadFail("-1", "no ad")
    }
}
