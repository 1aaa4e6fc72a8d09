/*
 * Reuses the shelf's history page as a screen of its own by overriding the base class's factory
 * hooks. It supplies its own list adapter, vibrator, bottom delete bar and click listeners, and no
 * top selection bar. onViewCreated then pads the root below the status bar and turns on the back
 * button.
 */
package com.brirarix.reader.ui.self

import android.app.Activity
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import ads.ClickDispatcher
import ads.ViewClickDispatcher
import ads.ComponentClickDispatcher
import app.callback.ComponentFactory
import com.brirarix.reader.databinding.ItemBookShelfBottomDeleteBinding
import com.brirarix.reader.databinding.ItemBookShelfTopSelectBinding
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.adapter.ReadHistoryListAdapter
import navigation.ActivityNavigator
import reader.page.flip.DeferredFactory
import ui.windowinsets.ComponentFactory as BarFactory

/**
 * The read history as a page of its own (the profile's "see all"): the shelf's history list with a
 * back button; edit mode has the bottom bar only.
 */
class ReadHistoryFragment : BookShelfHistoryFragment() {

    override fun createAdapter() = DeferredFactory(this, 8)() as ReadHistoryListAdapter
    override fun createVibrator() = ComponentFactory(this, 4)() as Vibrator?
    override fun createTopBar(): ItemBookShelfTopSelectBinding? = null
    override fun createBottomBar() = BarFactory(this, 5)() as ItemBookShelfBottomDeleteBinding
    override fun clearClickListener(): View.OnClickListener = ClickDispatcher(this, 9)
    override fun deleteClickListener() = ComponentClickDispatcher(this, 11)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On each insets pass the status bar's top inset becomes top padding, and the insets are
        // returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
        binding.backView.isVisible = true
        binding.backView.setOnClickListener(ViewClickDispatcher(this, 12))
    }

    /**
     * Gives this page the base class's history item callback unchanged.
     */
    class ItemListener(fragment: ReadHistoryFragment) : BookShelfHistoryFragment.HistoryItemCallback(fragment)

    companion object {
        /**
         * Opens the page through the navigator by class name, with no arguments.
         */
        fun open(activity: Activity) =
            ActivityNavigator.startFragment(activity, ReadHistoryFragment::class.java.name, null, null)
    }
}
