/*
 * Loads the category tabs once the view exists and, on success, keeps them in tabList and installs
 * a pager adapter; the tab strip is wired to the pager first, so titles appear once an adapter
 * arrives.
 */
package com.brirarix.reader.ui.bookcategory

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import api.LibraryTab
import api.orThrow
import app.listener.ClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentBookCategoryTabBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryTabPagerAdapter
import kotlinx.coroutines.launch
import reader.page.flip.DeferredAction
import viewbinding.viewBinding

/** The 分类 tab: a pager of the category pages the backend lists, and the search icon. */
class BookCategoryTabFragment : BaseFragment(R.layout.fragment_book_category_tab) {

    private val binding by viewBinding(FragmentBookCategoryTabBinding::bind)

    /**
     * Written only by a successful load; empty until one succeeds.
     */
    var tabList: List<LibraryTab> = emptyList()
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchView.setOnClickListener(ClickDispatcher(this, 4))
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.emptyView.setup(true)
        // Reconnect repeats the whole tab request.
        binding.emptyView.setReconnectClickListener { loadTabs() }
        loadTabs()
    }

    private fun loadTabs() {
        binding.emptyView.showLoading(true)
        // Runs in the view lifecycle scope, so destroying the view cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { ApiServiceProvider.libraryApi().categoryTabs().orThrow() }
                .onSuccess { tabs ->
                    tabList = tabs
                    binding.emptyView.showContent()
                    // tabList is assigned before this adapter is made; each success installs a new
                    // one.
                    binding.viewPager.adapter = DeferredAction(this@BookCategoryTabFragment, 1)() as BookCategoryTabPagerAdapter
                }
                .onFailure { binding.emptyView.showError() }
        }
    }
}
