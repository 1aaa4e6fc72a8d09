/*
 * Sets only the end compound drawable; the zeros clear the start, top and bottom slots.
 */
package extensions

import android.widget.TextView
import com.brirarix.qushu.R

/** Puts the "go on" arrow at the end of this text. */
fun TextView.endDrawable() {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_end, 0)
}
