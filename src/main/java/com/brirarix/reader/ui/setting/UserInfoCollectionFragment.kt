/*
 * Wires the toolbar's back button and three information rows to click dispatchers built from this
 * fragment. The page holds no state of its own and loads nothing.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import ads.ClickDispatcher
import ads.ViewClickDispatcher
import ads.ComponentClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentUserInfoCollectionBinding
import com.brirarix.reader.ui.base.BaseFragment
import viewbinding.viewBinding
import app.listener.ClickDispatcher as ListenerClickDispatcher

/** The personal-information lists: base, use-process and certificate information, each a web page. */
class UserInfoCollectionFragment : BaseFragment(R.layout.fragment_user_info_collection) {
    private val binding by viewBinding(FragmentUserInfoCollectionBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher(this, 19))
        // Two dispatcher classes share the simple name ClickDispatcher, so the app.listener one is
        // imported under an alias.
        binding.baseLayout.setOnClickListener(ListenerClickDispatcher(this, 17))
        binding.processLayout.setOnClickListener(ComponentClickDispatcher(this, 18))
        binding.certLayout.setOnClickListener(ViewClickDispatcher(this, 19))
    }
}
