/*
 * Matches system-bar icon appearance to the theme, using the window insets to leave alone any bar
 * that takes no space.
 */
package activitybars

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import theme.isNightMode

/** System-bar appearance for an activity whose content is laid out under the bars. */
object ActivityBars {
    /** Dark bar icons on the light theme, light ones at night, on whichever bars take space. */
    fun applyInsets(activity: Activity, insets: WindowInsetsCompat) {
        val window = activity.window
        val light = !isNightMode(activity.resources)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // getInsetsIgnoringVisibility counts a bar even while it is hidden, so a temporarily
        // hidden status bar still gets its appearance set.
        if (insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top > 0) {
            controller.isAppearanceLightStatusBars = light
        }
        // Only the bottom inset is checked, so a navigation bar placed on a side edge keeps its
        // appearance.
        if (insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom > 0) {
            controller.isAppearanceLightNavigationBars = light
        }
    }
}
