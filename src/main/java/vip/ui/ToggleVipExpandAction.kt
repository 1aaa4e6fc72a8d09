/*
 * Click action that writes the inverse of the expansion flag captured at creation, not the current
 * one, into the view model.
 */
package vip.ui

import com.brirarix.reader.vip.VipBuyViewModel

class ToggleVipExpandAction(
    private val viewModel: VipBuyViewModel,
    private val expanded: Boolean
): () -> Unit {
    override fun invoke() {
        viewModel.isExpanded.value = !expanded
    }
}
