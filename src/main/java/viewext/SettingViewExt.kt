/*
 * Thin adapters over the views helpers: a system-bar insets callback, a 500 ms click throttle and
 * a keyboard opener, none holding state of its own.
 */
package viewext

import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import views.doOnApplyWindowInsets
import views.setSafeClickListener
import views.showKeyboard as openKeyboard

/** Calls [block] with the system-bar insets each time they change; the insets go on unchanged. */
fun View.applyInsets(block: (Insets) -> Unit) {
    doOnApplyWindowInsets { _, insets ->
        block(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
        // Returning the received insets leaves them unconsumed for the child views.
        insets
    }
}

/** A click listener that ignores repeated clicks within 500 ms. */
fun View.setThrottledClickListener(block: () -> Unit) = setSafeClickListener(block)

/** Opens the soft keyboard for this field. */
fun EditText.showKeyboard(window: Window) = openKeyboard(window)
