/*
 * Forwards splash ad callbacks to HotStartActivity: records the click time, closes the splash on
 * dismissal and logs exposure.
 */
package ads

import com.brirarix.ad.mediation.splash.IMSplashAdListener
import com.brirarix.ad.mediation.splash.MSplashAd
import com.brirarix.reader.ad.HotStartActivity

class SplashAdListener(val activity: HotStartActivity, ad: MSplashAd) : IMSplashAdListener {

    override fun onADClick() {
        activity.lastAdClickTime = System.currentTimeMillis()
    }

    override fun onADDismissed() {
        activity.finishSplash("dismissed")
    }

    override fun onADExpose() {
        activity.logEvent("onADExpose")
    }
}
