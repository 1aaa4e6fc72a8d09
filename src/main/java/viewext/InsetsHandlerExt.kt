/*
 * Lets a caller observe window insets without consuming them: the listener hands back exactly the
 * insets it was given.
 */
package viewext

import android.view.View
import androidx.core.view.WindowInsetsCompat
import views.doOnApplyWindowInsets

/** Calls [block] with this view and each new window insets; the insets go on unchanged. */
fun View.applyInsets(block: (View, WindowInsetsCompat) -> Any?) {
    doOnApplyWindowInsets { v, insets ->
        block(v, insets)
        insets
    }
}
