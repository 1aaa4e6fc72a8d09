/*
 * Re-renders one VipProductItem for the captured selected product and click callback. It passes
 * the captured changed flags with the lowest bit set and ignores the changed argument given to
 * invoke.
 */
@file:Suppress("INVISIBLE_REFERENCE") // updateChangedFlags is @PublishedApi internal, as compiled code calls it

package vip.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.brirarix.reader.vip.data.VipProduct

class VipProductItemContent(
    private val selectedProduct: VipProduct,
    private val onClick: () -> Unit,
    private val changedFlags: Int
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        VipProductItem(
            selectedProduct, onClick, composer, updatedFlags)
    }
}
