package uimode

import android.content.res.Resources
import theme.isNightMode as isNightConfiguration

/** Whether these resources are in the night (dark) configuration. */
fun Resources.isNightMode(): Boolean = isNightConfiguration(this)
