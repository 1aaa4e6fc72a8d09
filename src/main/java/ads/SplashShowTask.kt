/*
 * Shows the cached splash ad on the current activity when one exists that is neither destroyed nor
 * finishing; with no such activity the ad stays cached for a later run.
 */
package ads

import appstate.ActivityStack
import com.brirarix.ad.mediation.splash.ShowParam
import splashad.SplashAdAdapter

class SplashShowTask : Runnable {
    override fun run() {
        SplashCache.log("要展示")
        SplashCache.splashAd?.let {
            val targetActivity = ActivityStack.currentActivity.takeIf {
                !(it == null || it.isDestroyed || it.isFinishing)
            }
            if (targetActivity == null) {
                SplashCache.log("无activity")
                return
            }
            it.setAdListener(SplashAdAdapter())
            val showParam = ShowParam()
            showParam.setActivity(targetActivity)
            SplashCache.splashAd!!.showAd(showParam, null)
            // Clearing the cache after the show call keeps one cached ad from being shown twice.
            SplashCache.splashAd = null
        }
    }
}
