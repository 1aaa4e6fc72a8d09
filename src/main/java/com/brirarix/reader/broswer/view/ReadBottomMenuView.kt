/*
 * Builds the bottom menu once bind hands it the view model. The menu is a four-page ViewPager2 of
 * fragments that the user cannot swipe, one click dispatcher shared by the tab and float buttons,
 * and a posted ReadMenuLayoutRunnable for each page selected, starting with page 0. The update
 * methods then refresh colours, tab selection and the float buttons from currentPage, night mode
 * and the view model.
 */
package com.brirarix.reader.broswer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.reader.callbacks.ClickDispatcher
import app.reader.callbacks.ReadMenuLayoutRunnable
import com.brirarix.reader.broswer.ui.bottom.chapter.PageChapterFragment
import com.brirarix.reader.broswer.ui.bottom.first.PageControllerFragment
import com.brirarix.reader.broswer.ui.bottom.light.PageLightFragment
import com.brirarix.reader.broswer.ui.bottom.setting.PageSettingFragment
import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import com.brirarix.reader.databinding.ViewReadBottomMenuBinding
import config.AppConfig
import theme.NightMode
import vip.VipState

/**
 * The reader's bottom menu: a pager of four panels (0 controller, 1 chapters, 2 brightness,
 * 3 settings) over a tab bar, and the listen and pay buttons floating above.
 */
class ReadBottomMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = ViewReadBottomMenuBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The panel that updateTabs and updateContent go by; this class only reads it.
     */
    var currentPage = 0
    private var viewModel: BookReaderViewModel? = null

    fun bind(viewModel: BookReaderViewModel) {
        this.viewModel = viewModel
        // The context must be a FragmentActivity, because the adapter hosts the panels in that
        // activity's fragments; any other context throws on the cast.
        val activity = context as FragmentActivity
        // Swiping is off, so panels change only when code selects them.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount() = 4

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> PageControllerFragment()
                1 -> PageChapterFragment()
                2 -> PageLightFragment()
                else -> PageSettingFragment()
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Posted rather than run at once, so the layout work happens after the current
                // message on the UI thread.
                post(ReadMenuLayoutRunnable(this@ReadBottomMenuView, position, context))
            }
        })
        val click = ClickDispatcher(0, this, activity)
        for (view in listOf(
            binding.backgroundView, binding.btnFloatListenBook, binding.btnFloatPayActivity, binding.vgChaptersArea,
            binding.vgLightArea, binding.vgNightArea, binding.vgSettingsArea,
        )) view.setOnClickListener(click)
        // Page 0 is the panel shown first, so it gets the same layout pass as a selected page.
        post(ReadMenuLayoutRunnable(this, 0, context))
    }

    /** Colours the bars for day or night. */
    fun updateTheme() {
        val night = NightMode.isNightMode()
        val bar = if (night) 0xFF2B2B2B.toInt() else 0xFFFFFFFF.toInt()
        binding.viewPager.setBackgroundColor(bar)
        binding.tabBar.setBackgroundColor(bar)
        binding.vgNightArea.isSelected = night
    }

    /** Marks the tab of the open panel. */
    fun updateTabs() {
        // Page 0 has no tab of its own, so at page 0 none of these is selected.
        binding.vgChaptersArea.isSelected = currentPage == 1
        binding.vgLightArea.isSelected = currentPage == 2
        binding.vgSettingsArea.isSelected = currentPage == 3
    }

    /** Listen shows for books that can be heard; pay for a chargeable build without VIP; neither over the chapter list. */
    fun updateContent() {
        // Before bind the view model is null and listen stays hidden. On page 1, the chapter list,
        // both buttons hide whatever else holds.
        binding.btnFloatListenBook.isVisible = currentPage != 1 && viewModel?.canListen() == true
        binding.btnFloatPayActivity.isVisible = currentPage != 1 && AppConfig.IS_CHARGEABLE && !VipState.isVip()
    }
}
