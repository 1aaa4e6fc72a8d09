@file:Suppress("INVISIBLE_REFERENCE") // updateChangedFlags is @PublishedApi internal, as compiled code calls it

package vip.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class VipButtonContent(
    private val buttonText: kotlin.String,
    private val badgeText: kotlin.String,
    private val onClick: () -> Unit,
    private val changedFlags: kotlin.Int,
    private val defaultFlags: kotlin.Int
): (Composer, kotlin.Int) -> Unit {
    override fun invoke(composer: Composer, changed: kotlin.Int) {
        // Setting bit 0 forces VipButton to recompose when this lambda is invoked; the incoming
        // changed value is ignored.
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        VipButton(buttonText , badgeText , onClick , composer , updatedFlags ,
            defaultFlags
        )
    }
}
