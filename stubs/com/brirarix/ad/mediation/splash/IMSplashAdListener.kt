// Stand-in for the ad mediation SDK's splash-ad event listener.
package com.brirarix.ad.mediation.splash

interface IMSplashAdListener {
    fun onADExpose()
    fun onADDismissed()
    fun onADClick()
}
