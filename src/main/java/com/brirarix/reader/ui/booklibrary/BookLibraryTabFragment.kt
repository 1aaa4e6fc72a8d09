/*
 * Hosts library pages in a ViewPager whose strip is wired before any adapter exists. loadData
 * fetches the tabs and installs a fresh PagerAdapter, and onResume notifies the LazyDataHelper
 * each time. Pages are built in childFragmentManager, so they belong to this fragment.
 */
package com.brirarix.reader.ui.booklibrary

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import api.LibraryTab
import api.orThrow
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentBookLibraryTabBinding
import com.brirarix.reader.ui.base.BaseFragment
import kotlinx.coroutines.launch
import lazyfetch.LazyDataHelper
import ui.callbacks.InsetsApplier
import ui.callbacks.ViewFactory
import viewbinding.viewBinding

/**
 * The 书城 tab: a pager of the library's pages, one per tab the backend lists (the "CHECKED" key
 * is the checked list, every other key an index page). The tab strip sits below the status bar.
 */
class BookLibraryTabFragment : BaseFragment(R.layout.fragment_book_library_tab) {

    val binding by viewBinding(FragmentBookLibraryTabBinding::bind)

    /**
     * Created with the fragment, not its view; its second callback does nothing.
     */
    private val lazyDataHelper = LazyDataHelper({ ViewFactory(this, 0)() }, {})

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            InsetsApplier(this, 0)(v, insets)
            // Insets pass on unchanged after the applier runs.
            insets
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.emptyView.setup(true)
        // Reconnect repeats the whole tab load.
        binding.emptyView.setReconnectClickListener { loadData() }
    }

    override fun onResume() {
        super.onResume()
        lazyDataHelper.onVisible()
    }

    /** Loads the tabs and fills the pager. */
    fun loadData() {
        binding.emptyView.showLoading(true)
        // Tied to the view lifecycle, so destroying the view cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { ApiServiceProvider.libraryApi().libraryTabs().orThrow() }
                .onSuccess { tabs ->
                    binding.emptyView.showContent()
                    // Each success sets a new adapter over the new tab list.
                    binding.viewPager.adapter = PagerAdapter(tabs)
                }
                .onFailure { binding.emptyView.showError() }
        }
    }

    /**
     * Inner, so it can use this fragment's childFragmentManager.
     */
    private inner class PagerAdapter(private val tabs: List<LibraryTab>) :
        FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = tabs.size

        override fun getPageTitle(position: Int) = tabs[position].title

        override fun getItem(position: Int): Fragment {
            val key = tabs[position].key
            // Only an exact, case-sensitive CHECKED gives the checked list; any other key, an
            // empty one included, gives an index page.
            val page = if (key == CHECKED) BookLibraryChecked() else IndexBookLibraryPageFragment()
            // Both page kinds receive the key under the same argument name.
            return page.apply { arguments = bundleOf(IndexBookLibraryBasePageFragment.ARG_KEY to key) }
        }
    }

    companion object {
        const val CHECKED = "CHECKED"
    }
}
