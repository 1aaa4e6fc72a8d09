/*
 * Sets both the status-bar colour and the icon appearance on each call, through the AndroidX
 * insets controller.
 */
package util

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/** Colours the status bar; [dark] asks for dark icons (on a light bar). */
fun Window.setStatusBarStyle(color: Int, dark: Boolean) {
    statusBarColor = color
    WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = dark
}
