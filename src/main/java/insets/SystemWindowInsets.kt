/*
 * Lets a view observe the insets passing through it without changing them.
 */
package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Calls [block] with each window-insets dispatch that reaches this view (they pass on as they came). */
fun View.applySystemWindowInsets(block: (WindowInsetsCompat?) -> Unit) {
    // Replaces any insets listener this view already had.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        block(insets)
        // The insets are returned unchanged, so nothing is consumed.
        insets
    }
}
