package extensions

import android.view.Window
import util.setStatusBarStyle

/** Status-bar [color] and icon style: dark icons when [light]; [flags] is unused. */
@Suppress("UNUSED_PARAMETER")
fun setStatusBarStyle(window: Window, color: Int, light: Boolean, flags: Int) = window.setStatusBarStyle(color, light)
