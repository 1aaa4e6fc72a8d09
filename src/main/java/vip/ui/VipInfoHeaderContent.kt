/*
 * Re-renders the product row for the captured VIP info, selected product and click callback
 * through vipProductRow inside callComposable. The flags come from those captured at construction
 * with bit 0 set, not from the changed argument.
 */
@file:Suppress("INVISIBLE_REFERENCE") // updateChangedFlags is @PublishedApi internal, as compiled code calls it

package vip.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.brirarix.reader.vip.data.UserVipInfo
import com.brirarix.reader.vip.data.VipProduct

class VipInfoHeaderContent(
    private val info: UserVipInfo,
    private val selectedProduct: VipProduct,
    private val onClick: (VipProduct) -> Unit,
    private val changedFlags: Int
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        callComposable(composer, updateChangedFlags(changedFlags or 1)) {
            vipProductRow(info, selectedProduct, onClick) }
    }
}
