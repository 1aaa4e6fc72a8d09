/*
 * Re-renders the pay-type options for one product by passing the product, current type and click
 * callback to payTypeOptions via callComposable. It uses the captured flags with the lowest bit
 * set and ignores the changed argument.
 */
@file:Suppress("INVISIBLE_REFERENCE") // updateChangedFlags is @PublishedApi internal, as compiled code calls it

package vip.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.brirarix.reader.vip.data.VipProduct

class PayTypeOptionContent(
    private val product: VipProduct,
    private val type: PayType,
    private val onTypeClick: (PayType) -> Unit,
    private val changedFlags: Int
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        callComposable(composer, updateChangedFlags(changedFlags or 1)) { payTypeOptions(product, type, onTypeClick) }
    }
}
