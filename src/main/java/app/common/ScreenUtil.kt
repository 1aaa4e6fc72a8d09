/*
 * Reads the context's current display metrics and returns width and height in pixels as a Size.
 */
package app.common

import android.content.Context
import android.util.Size

object ScreenUtil {
    /** The screen's size in pixels. */
    fun getScreenSize(context: Context): Size {
        val metrics = context.resources.displayMetrics
        return Size(metrics.widthPixels, metrics.heightPixels)
    }
}
