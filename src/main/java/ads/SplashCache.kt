/*
 * Holds one splash ad in a mutable global field, with a logger under its own tag.
 */
package ads

import com.brirarix.ad.mediation.splash.MSplashAd
import logging.Logger

/**
 * The preloaded splash ad waiting for SplashShowTask.
 */
object SplashCache {
    var splashAd: MSplashAd? = null

    fun log(msg: String) {
        Logger.d("SplashCache", msg)
    }
}
