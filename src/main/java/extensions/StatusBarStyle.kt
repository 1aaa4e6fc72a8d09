package extensions

import android.view.Window
import androidx.core.view.WindowCompat

/** Status-bar [color] and icon style: dark icons when [light]; [flags] is unused. */
@Suppress("UNUSED_PARAMETER", "DEPRECATION")
fun setStatusBarStyle(window: Window, color: Int, light: Boolean, flags: Int) {
    window.statusBarColor = color
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
}
