package uimode

import android.content.res.Resources

/** Whether these resources are in the dark (night) configuration; the same as isNightMode. */
fun Resources.isDarkMode(): Boolean = isNightMode()
