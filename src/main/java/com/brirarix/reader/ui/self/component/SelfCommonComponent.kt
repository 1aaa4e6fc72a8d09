/*
 * Wires the two common rows of the "me" page to click dispatchers built from this component, which
 * holds the page's listener in callback.
 */
package com.brirarix.reader.ui.self.component

import ads.ClickDispatcher
import ads.ComponentClickDispatcher
import com.brirarix.reader.databinding.IncludeSelfCommonLayoutBinding
import com.brirarix.reader.ui.self.SelfFragment

/** The "me" page's common items: settings (onItemClick) and reading preferences (onAction). */
class SelfCommonComponent(val callback: SelfFragment.SelfFragmentListener) {
    /**
     * Listeners are set only on the given binding, so this must be called again for each new view.
     */
    fun bind(binding: IncludeSelfCommonLayoutBinding) {
        binding.settingItemView.setOnClickListener(ClickDispatcher(this, 10))
        binding.preferenceItemView.setOnClickListener(ComponentClickDispatcher(this, 12))
    }
}
