package jc

import android.view.Window

/** Status-bar style of the settings pages. */
object StatusBarUtils {
    /** Status-bar [color]; dark icons when [light]. */
    fun setStatusBarStyle(window: Window, color: Int, light: Boolean) {
        extensions.setStatusBarStyle(window, color, light, 0)
    }
}
