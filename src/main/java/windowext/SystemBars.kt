/*
 * Sets the status bar to light appearance for this window.
 */
package windowext

import android.view.Window
import androidx.core.view.WindowCompat

/** Light system bars with dark icons over the page. */
fun Window.applySystemBars() {
    // Status bar icons become dark; the navigation bar's appearance is left as it is.
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = true
}
