/*
 * Sets only the status bar's icon contrast, through WindowCompat's insets controller for this
 * window; the bar's colour stays as it is.
 */
package common

import android.view.Window
import androidx.core.view.WindowCompat

/** Dark status-bar icons when [isLightStatusBar] (a light page behind the bar), light ones otherwise. */
fun Window.setupStatusBar(isLightStatusBar: Boolean) {
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = isLightStatusBar
}
