package styling

import android.widget.TextView
import androidx.annotation.StringRes

/** Sets the text from a string resource. */
fun TextView.setTextResource(@StringRes id: Int) = setText(id)
