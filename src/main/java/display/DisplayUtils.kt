/*
 * Reads from the given context's resources, so sizes follow that context's configuration.
 */
package display

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import androidx.annotation.DimenRes
import theme.isNightMode as nightMode

/** Display metrics. */
object DisplayUtils {
    /** The screen as a rect from (0, 0). */
    fun screenSize(context: Context): Rect {
        val metrics = context.resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }

    fun dimenPx(@DimenRes id: Int, context: Context): Int = context.resources.getDimensionPixelSize(id)

    fun statusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimen by name; an id of 0 means it is absent,
        // and the height then reads as 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Delegates to theme.isNightMode, imported under another name so this member does not call
     * itself.
     */
    fun isNightMode(resources: Resources): Boolean = nightMode(resources)
}
