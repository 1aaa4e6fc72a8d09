/*
 * Hosts the shelf and history pages in a ViewPager under a tab strip whose titles come from
 * tabList. An insets listener pads the root below the status bar and stores the navigation bar
 * height in the activity-scoped HomeViewModel for other screens to read. The pager adapter comes
 * from DeferredAction, and the strip is tied to the pager only after the adapter is set.
 */
package com.brirarix.reader.ui.bookshelf

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentBookShelfTabBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfTabPagerAdapter
import com.brirarix.reader.ui.home.HomeViewModel
import reader.page.flip.DeferredAction
import viewbinding.viewBinding

/**
 * The 书架 tab of home: a pager of the shelf and the read history under a tab strip below the
 * status bar. It notes the navigation bar's height for the shelf's edit-mode bar.
 */
class BookShelfTabFragment : BaseFragment(R.layout.fragment_book_shelf_tab) {

    private val binding by viewBinding(FragmentBookShelfTabBinding::bind)
    private val homeViewModel: HomeViewModel by activityViewModels()

    /** The pages' titles. */
    val tabList by lazy { listOf(getString(R.string.home_tab_shelf), getString(R.string.book_shelf_tab_history)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every insets dispatch, so bar changes update both values. The insets are
        // returned unconsumed so the children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            homeViewModel.navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            insets
        }
        binding.viewPager.adapter = DeferredAction(this, 5)() as BookShelfTabPagerAdapter
        // Must come after the adapter is set, because the strip builds its tabs from the adapter's
        // page titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }
}
