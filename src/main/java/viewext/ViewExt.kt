/*
 * Gives views an insets callback that never consumes insets and a throttled click listener that
 * takes a standard OnClickListener.
 */
package viewext

import android.view.View
import androidx.core.view.WindowInsetsCompat
import views.doOnApplyWindowInsets
import views.setSafeClickListener

/** Calls [block] with this view and each new window insets; the insets go on unchanged. */
fun View.doOnWindowInsets(block: (View, WindowInsetsCompat) -> Unit) {
    doOnApplyWindowInsets { v, insets ->
        block(v, insets)
        insets
    }
}

/** Passes a click on to [listener], ignoring repeated clicks within 500 ms. */
fun View.setOnSingleClickListener(listener: View.OnClickListener) {
    // this is the view the listener is set on, so listener.onClick always receives that same view.
    setSafeClickListener { listener.onClick(this) }
}
