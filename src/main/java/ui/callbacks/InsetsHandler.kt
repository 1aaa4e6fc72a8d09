/*
 * A window-insets handler that pads the help fragment's root by the system bars' top and bottom
 * insets.
 */
package ui.callbacks

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.brirarix.reader.ui.setting.HelpFeedbackFragment

/** Insets of the help page (kind 4, the only kind): the root is padded clear of the system bars. */
class InsetsHandler(private val fragment: HelpFeedbackFragment, private val kind: Int) : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the top and bottom padding change, and left and right are kept. The padding goes on
        // the binding's root, not on the view passed in.
        fragment.binding.root.updatePadding(top = bars.top, bottom = bars.bottom)
    }
}
