package theme

import android.content.res.Resources

/** Whether these resources are in the night (dark) configuration. */
fun Resources.isNightMode(): Boolean = isNightMode(this)
