package text

import android.widget.TextView
import androidx.annotation.StringRes

/** Shows the string [id]. */
fun TextView.setTextRes(@StringRes id: Int) = setText(id)
