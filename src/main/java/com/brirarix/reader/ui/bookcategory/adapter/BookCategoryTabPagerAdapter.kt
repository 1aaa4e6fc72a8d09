/*
 * Turns a fixed tab list into pager pages, titling each from its tab and building a fresh category
 * fragment with the tab's key as its argument.
 */
package com.brirarix.reader.ui.bookcategory.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import api.LibraryTab
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment

/** The category tab's pages: one category page per tab (its key is the page's request key). */
class BookCategoryTabPagerAdapter(fm: FragmentManager, private val tabs: List<LibraryTab>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int) = tabs[position].title

    /**
     * Called only when the manager has no fragment for the position yet; only the page on screen
     * is resumed.
     */
    override fun getItem(position: Int): Fragment =
        BookCategoryStyleSexFragment().apply { arguments = bundleOf(BookCategoryStyleSexFragment.ARG_KEY to tabs[position].key) }
}
