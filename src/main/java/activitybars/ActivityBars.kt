package activitybars

import android.app.Activity
import android.content.res.Configuration
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** System-bar appearance for an activity whose content is laid out under the bars. */
object ActivityBars {
    /** Dark bar icons on the light theme, light ones at night, on whichever bars take space. */
    fun applyInsets(activity: Activity, insets: WindowInsetsCompat) {
        val window = activity.window
        val light = activity.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top > 0) {
            controller.isAppearanceLightStatusBars = light
        }
        if (insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom > 0) {
            controller.isAppearanceLightNavigationBars = light
        }
    }
}
