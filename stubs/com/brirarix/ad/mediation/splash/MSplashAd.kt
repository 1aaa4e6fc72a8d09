// Stand-in for the ad mediation SDK's loaded splash ad. No ad platform is present, so the loader
// never hands one out and showing one draws nothing.
package com.brirarix.ad.mediation.splash

import android.view.ViewGroup

class MSplashAd {
    private var listener: IMSplashAdListener? = null

    fun setAdListener(listener: IMSplashAdListener) {
        this.listener = listener
    }

    fun showAd(param: ShowParam, container: ViewGroup?) {}
}
