/*
 * Re-renders VipButton with the captured text, badge and click callback. The changed flags are
 * rebuilt from the captured ones with the lowest bit set, while the default flags pass through
 * unchanged.
 */
@file:Suppress("INVISIBLE_REFERENCE") // updateChangedFlags is @PublishedApi internal, as compiled code calls it

package vip.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class VipButtonContent(
    private val buttonText: String,
    private val badgeText: String,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        VipButton(buttonText , badgeText , onClick , composer , updatedFlags ,
            defaultFlags
        )
    }
}
