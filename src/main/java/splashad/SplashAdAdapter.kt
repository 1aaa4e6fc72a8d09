/*
 * A splash-ad listener that only writes each exposure, dismissal and click to the debug log under
 * one tag, and changes no state.
 */
package splashad

import com.brirarix.ad.mediation.splash.IMSplashAdListener
import logging.Logger

/**
 * Listener of a splash ad shown by SplashShowTask: logs its events.
 */
class SplashAdAdapter : IMSplashAdListener {
    override fun onADExpose() = Logger.d("SplashAdAdapter", "onADExpose")

    override fun onADDismissed() = Logger.d("SplashAdAdapter", "onADDismissed")

    override fun onADClick() = Logger.d("SplashAdAdapter", "onADClick")
}
