/*
 * Status-bar setup that delegates to util.setStatusBarStyle, which sets the window's colour and
 * the icon appearance in one call.
 */
package statusbar

import android.view.Window
import util.setStatusBarStyle

/** Status-bar setup of full screens. */
object StatusBarUtils {
    /** Colours the status bar [color]; [lightStatusBar] asks for dark icons. [flags] is unused. */
    fun setup(window: Window, color: Int, lightStatusBar: Boolean, flags: Int) {
        // lightStatusBar is passed as the dark-icons flag, so true gives dark icons on a light
        // bar.
        window.setStatusBarStyle(color, lightStatusBar)
    }

    /** A transparent status bar with dark icons, as the checkout pages use. */
    fun setStatusBar(window: Window) = setup(window, android.graphics.Color.TRANSPARENT, true, 0)
}
