package theme

import android.content.res.Configuration
import android.content.res.Resources

/** Whether [res] is in the night (dark) configuration. */
fun isNightMode(res: Resources): Boolean =
    res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
