/*
 * Only binds the layout and sets the close listener; it keeps no state and loads nothing.
 */
package com.brirarix.reader.ui.greenmode

import android.os.Bundle
import android.view.View
import ads.ComponentClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentGreenModeBinding
import com.brirarix.reader.ui.base.BaseFragment
import viewbinding.viewBinding

/** The green-mode screen of its own; its close button closes it (ComponentClickDispatcher kind 5). */
class GreenModeFragment : BaseFragment(R.layout.fragment_green_mode) {
    private val binding by viewBinding(FragmentGreenModeBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeView.setOnClickListener(ComponentClickDispatcher(this, 5))
    }
}
