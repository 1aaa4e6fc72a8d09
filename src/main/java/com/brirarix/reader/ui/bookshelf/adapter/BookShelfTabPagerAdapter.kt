/*
 * Maps page 0 to the shelf and every other index to the history, with one page per title.
 * FragmentPagerAdapter calls getItem only when it has no stored fragment for a page, so each
 * page's fragment is made once per fragment manager.
 */
package com.brirarix.reader.ui.bookshelf.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment

/** The shelf tab's pages, titled by [tabList]: the shelf, then the read history. Only the shown page is resumed. */
class BookShelfTabPagerAdapter(fm: FragmentManager, private val tabList: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = tabList.size

    override fun getPageTitle(position: Int) = tabList[position]

    /**
     * Any index other than 0 gives a history page, so a third title would add a second history
     * page.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) BookShelfPageFragment() else BookShelfHistoryFragment()
}
