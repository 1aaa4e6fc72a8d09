/*
 * Every tab change goes through selectTab, which sets selectedTab and isShelfSelected together so
 * the two never disagree. The select helpers are shortcuts for fixed tabs.
 */
package com.brirarix.reader.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirarix.qushu.R

/**
 * Home state shared by the container and the tab host: the selected tab (its view id in the
 * tabs bar) and whether that is the shelf.
 */
class HomeViewModel : ViewModel() {
    val selectedTab = MutableLiveData(R.id.tab_shelf)

    /**
     * Starts true, matching the shelf default of selectedTab.
     */
    val isShelfSelected = MutableLiveData(true)

    /** Set when the tab host should apply HomeTabHostFragment.launchOptions again. */
    val launchOptionsChanged = MutableLiveData<Boolean>()

    /** Whether the shelf's last-read bar shows; false once closed, for as long as home lives. */
    val bottomLastReadViewModel = MutableLiveData(true)

    /** The navigation bar's height in px, taken from the window insets by the shelf tab. */
    var navigationBarHeight = 0

    fun selectTab(id: Int) {
        selectedTab.value = id
        isShelfSelected.value = id == R.id.tab_shelf
    }

    fun selectShelf() = selectTab(R.id.tab_shelf)

    fun selectLibrary() = selectTab(R.id.tab_library)

    fun selectCategory() = selectTab(R.id.tab_category)

    fun selectWelfare() = selectTab(R.id.tab_welfare)

    fun showTabHost() {
        // Only sets the flag; the tab host's observer reads launchOptions and writes false back.
        launchOptionsChanged.value = true
    }
}
