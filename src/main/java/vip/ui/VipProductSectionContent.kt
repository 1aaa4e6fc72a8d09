/*
 * Re-renders the purchase footer for the captured info and selected product. Bit 1 of the default
 * flags decides whether the captured modifier is passed.
 */
@file:Suppress("INVISIBLE_REFERENCE") // updateChangedFlags is @PublishedApi internal, as compiled code calls it

package vip.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.brirarix.reader.vip.data.UserVipInfo
import com.brirarix.reader.vip.data.VipProduct

class VipProductSectionContent(
    private val modifier: Modifier,
    private val info: UserVipInfo,
    private val selectedProduct: VipProduct,
    private val changedFlags: Int,
    private val defaultFlags: Int
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        callComposable(composer, updatedFlags) {
            // With defaultFlags = 1 the footer's own default modifier is used and the captured one
            // is ignored; with 0 the captured modifier is passed.
            if (defaultFlags and 1 != 0) vipBuyFooter(info = info, selectedProduct = selectedProduct)
            else vipBuyFooter(modifier, info, selectedProduct)
        }
    }
}
