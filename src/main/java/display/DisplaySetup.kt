/*
 * Until init runs, the sizes are 0 and density is 1. init needs KMApplication's instance, and the
 * values stay as first read, even after rotation.
 */
package display

import com.brirarix.reader.KMApplication

/**
 * Screen size and density, read once at start.
 */
object DisplaySetup {
    var screenWidth = 0
        private set
    var screenHeight = 0
        private set
    var density = 1f
        private set

    fun init() {
        val metrics = KMApplication.instance().resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        density = metrics.density
    }
}
