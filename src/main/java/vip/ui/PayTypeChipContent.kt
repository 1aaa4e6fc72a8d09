/*
 * Re-renders one pay-type chip: each call hands the captured selection state, type and click
 * callback to payTypeItem through callComposable.
 */
@file:Suppress("INVISIBLE_REFERENCE") // updateChangedFlags is @PublishedApi internal, as compiled code calls it

package vip.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class PayTypeChipContent(
    private val isSelected: Boolean,
    private val type: PayType,
    private val onClick: (PayType) -> Unit,
    private val changedFlags: Int
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is not used; ORing 1 into the flags captured at construction sets
        // the lowest bit, which Compose treats as a forced recomposition.
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        callComposable(composer, updatedFlags) { payTypeItem(isSelected, type, onClick) }
    }
}
