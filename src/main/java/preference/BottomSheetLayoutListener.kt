/*
 * Added as a layout listener, it sets the dialog's behaviour again on every layout change.
 */
package preference

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Opens the sheet fully, without a collapsed step, once its coordinator is laid out. */
class BottomSheetLayoutListener(private val sheet: ViewGroup, private val dialog: BottomSheetDialog) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        dialog.behavior.skipCollapsed = true
        // A peek height equal to the sheet's full height means even a collapse shows the whole
        // sheet.
        dialog.behavior.peekHeight = sheet.height
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
