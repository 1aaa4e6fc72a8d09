package textext

import android.widget.TextView
import androidx.annotation.StringRes

/** Shows the string [id]. */
fun TextView.setTextResource(@StringRes id: Int) = setText(id)
