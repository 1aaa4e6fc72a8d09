/*
 * Keeps the selected tab in the activity-scoped HomeViewModel, so the tab host and its container
 * share one value. A tab tap writes the id there, and the selectedTab observer then shows that
 * tab's page and marks the bar. Pages are found by tag in the child fragment manager and made only
 * once; after that they are hidden and shown, so each keeps its state. The static launchOptions
 * carry a one-shot bundle that applyLaunchOptions consumes now and whenever the view model flags a
 * change.
 */
package com.brirarix.reader.ui.home

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentHomeTabHostBinding

/**
 * The home tabs: shelf, library, category, welfare and me. A tap on the tabs bar selects the tab
 * of the tapped view's id; each tab shows its page fragment (kept while other tabs show), or
 * nothing while that page's class is not in the app.
 */
class HomeTabHostFragment : Fragment(R.layout.fragment_home_tab_host) {

    class LaunchOptions {
        /** Read once by the tab host; "BUNDLE_URI" brirarix://mine opens the me tab. */
        var bundle: Bundle? = null
    }

    private val viewModel: HomeViewModel by activityViewModels()

    private var binding: FragmentHomeTabHostBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentHomeTabHostBinding.bind(view)
        this.binding = binding
        for (tab in listOf(binding.tabShelf, binding.tabLibrary, binding.tabCategory, binding.tabWelfare, binding.tabMe)) {
            // The bar is marked here at once and again by the selectedTab observer; both give the
            // same result.
            tab.setOnClickListener { v ->
                switchTab(v.id)
                refreshTabState(v.id)
            }
        }
        applyLaunchOptions()
        // Only true triggers this; applyLaunchOptions writes false back, so that write does not
        // start another pass.
        viewModel.launchOptionsChanged.observe(viewLifecycleOwner) { if (it) applyLaunchOptions() }
        viewModel.selectedTab.observe(viewLifecycleOwner) { id ->
            showPage(id)
            refreshTabState(id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun applyLaunchOptions() {
        val bundle = launchOptions.bundle ?: return
        // Cleared before use, so each bundle applies once even if the flag is set again.
        launchOptions.bundle = null
        viewModel.launchOptionsChanged.value = false
        val uri = BundleCompat.getParcelable(bundle, "BUNDLE_URI", Uri::class.java)
        // Only the uri's host matters: any scheme with host mine opens the me tab; other hosts or
        // a missing uri leave the tab unchanged.
        if (uri?.host == "mine") switchTab(R.id.tab_me)
    }

    fun switchTab(id: Int) {
        viewModel.selectTab(id)
    }

    /** Marks the view of tab [id] selected in the bar and the others not. */
    fun refreshTabState(id: Int) {
        val bar = binding?.tabsBar ?: return
        for (i in 0 until bar.childCount) {
            val tab = bar.getChildAt(i)
            tab.isSelected = tab.id == id
        }
    }

    private fun showPage(id: Int) {
        // An id not in PAGES leaves every page as it is.
        val name = PAGES[id] ?: return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // Hides every other page; if this tab's page cannot be made, the tab area ends up showing
        // nothing.
        fm.fragments.filter { it.tag != name }.forEach { transaction.hide(it) }
        val page = fm.findFragmentByTag(name) ?: try {
            fm.fragmentFactory.instantiate(requireContext().classLoader, name)
                .also { transaction.add(R.id.tab_content, it, name) }
        } catch (e: Fragment.InstantiationException) {
            null
        }
        page?.let { transaction.show(it) }
        // Committed at once, so the next showPage finds this page by its tag; allowing state loss
        // means a tap after state is saved does not throw.
        transaction.commitNowAllowingStateLoss()
    }

    companion object {
        val launchOptions = LaunchOptions()

        /** The page of each tab; a page whose class is not present leaves its tab empty. */
        private val PAGES = mapOf(
            R.id.tab_shelf to "com.brirarix.reader.ui.bookshelf.BookShelfTabFragment",
            R.id.tab_library to "com.brirarix.reader.ui.booklibrary.BookLibraryTabFragment",
            R.id.tab_category to "com.brirarix.reader.ui.bookcategory.BookCategoryTabFragment",
            R.id.tab_welfare to "com.brirarix.reader.ui.web.WebTabFragment",
            R.id.tab_me to "com.brirarix.reader.ui.self.SelfFragment",
        )
    }
}
