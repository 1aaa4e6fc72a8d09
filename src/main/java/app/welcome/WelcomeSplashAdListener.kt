/*
 * Splash ad callbacks for the welcome fragment: an exposure is reported, a dismissal moves on
 * through goNext after a delay, and clicks are ignored.
 */
package app.welcome

import android.os.Handler
import com.brirarix.ad.mediation.splash.IMSplashAdListener
import com.brirarix.ad.mediation.splash.MSplashAd
import com.brirarix.reader.KMApplication
import com.brirarix.reader.welcome.WelcomeFragment

class WelcomeSplashAdListener(
    private val fragment: WelcomeFragment,
    ad: MSplashAd
) : IMSplashAdListener {
    override fun onADExpose() {
        fragment.reportExpose()
    }

    override fun onADDismissed() {
        // goNext is posted to the main looper with a 1000 ms delay, so it runs on the UI thread
        // one second after the dismissal; the fragment is held until then.
        Handler(KMApplication.instance().mainLooper)
            .apply {
                postDelayed({
                    fragment.goNext()
                }, 1000)
            }
    }

    override fun onADClick() {
    }
}
