package uimode

import android.content.res.Configuration
import android.content.res.Resources

/** Whether these resources are in the night (dark) configuration. */
fun Resources.isNightMode(): Boolean =
    configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
