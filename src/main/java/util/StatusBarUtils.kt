/*
 * Wrappers over setStatusBarStyle for the profile screens; the two differ in how their icon flag
 * is read.
 */
package util

import android.view.Window

/** Status-bar colour and icon style of the profile screens. */
object StatusBarUtils {
    /** Colours the status bar [color]; [light] asks for dark icons. [flags] is unused. */
    fun setStatusBarStyle(window: Window, color: Int, light: Boolean, flags: Int) {
        window.setStatusBarStyle(color, light)
    }

    /** Colours the status bar [color] with light (white) icons when [lightText]. */
    fun setWindowStatusBarColor(window: Window, color: Int, lightText: Boolean) {
        // The flag is inverted: lightText true means light icons, so the dark-icons flag passed on
        // is false.
        window.setStatusBarStyle(color, !lightText)
    }
}
