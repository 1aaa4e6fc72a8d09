/*
 * Sets the status-bar and navigation-bar icon appearance together, through WindowCompat's insets
 * controller for the window's decor view.
 */
package systembar

import android.view.Window
import androidx.core.view.WindowCompat

/** Dark status- and navigation-bar icons when [isLightStatusBar], light ones otherwise. */
fun Window.setupSystemBars(isLightStatusBar: Boolean) {
    WindowCompat.getInsetsController(this, decorView).apply {
        isAppearanceLightStatusBars = isLightStatusBar
        isAppearanceLightNavigationBars = isLightStatusBar
    }
}
