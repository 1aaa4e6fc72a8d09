package d9

import android.content.res.Resources
import uimode.isNightMode as nightMode

/** Whether these resources are in the night (dark) configuration. */
val Resources.isNightMode: Boolean get() = nightMode()
