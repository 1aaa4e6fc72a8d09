/*
 * Feeds a tabbed pager. The tab count and titles come from tabItems, and each position creates its
 * page fragment on demand. Only the current page is resumed, because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.brirarix.reader.ui.tts.dialog.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brirarix.reader.ui.tts.dialog.TTSSoundOfflinePageFragment
import com.brirarix.reader.ui.tts.dialog.TTSSoundOnlinePageFragment

/** The voice picker's pages: network voices, then on-device voices. */
class TTSSoundSwitchTabPagerAdapter(fm: FragmentManager, private val tabItems: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = tabItems.size

    /**
     * Only position 0 is the online page, so with three titles positions 1 and 2 would both be
     * offline pages.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) TTSSoundOnlinePageFragment() else TTSSoundOfflinePageFragment()

    override fun getPageTitle(position: Int): CharSequence = tabItems[position]
}
