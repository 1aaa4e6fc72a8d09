/*
 * The read-history page of the shelf tab, fed by the activity-scoped BookshelfViewModel. While the
 * view is started, each readLogState list goes into the adapter and switches the empty view. A
 * row's long press reaches enterEditMode through HistoryItemCallback, which turns on the adapter's
 * checkmarks, registers a back callback and adds a top and a bottom bar onto the activity's decor
 * view. exitEditMode undoes all three and runs on back, cancel, delete and view destruction. Clear
 * goes through the delete dialog, and the dialog's fragment result deletes every loaded log.
 */
package com.brirarix.reader.ui.bookshelf

import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ads.ComponentClickDispatcher
import app.listener.ClickDispatcher
import app.callback.ComponentFactory
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentReadHistoryBinding
import com.brirarix.reader.databinding.ItemBookShelfBottomDeleteBinding
import com.brirarix.reader.databinding.ItemBookShelfTopSelectBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseLazyFetchFragment
import com.brirarix.reader.ui.bookshelf.adapter.ReadHistoryListAdapter
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfReadLogsDeleteDialog
import flowext.collectWithLifecycle
import kotlinx.coroutines.launch
import launcher.ReadOriginLauncher
import lazyfetch.LazyDataHelper
import origin.ReadOriginSource
import readlog.ReadLogModel.ReadLogItem
import reader.page.flip.DeferredAction
import reader.page.flip.DeferredFactory
import ui.callbacks.ViewFactory
import viewbinding.viewBinding
import ui.windowinsets.ComponentFactory as BarFactory

/**
 * The shelf tab's read history: the books read, the latest first, read again each time the page
 * shows. A tap opens a book; a long press enters edit mode (select, select all, delete the selected
 * rows); clear empties the history after the delete dialog.
 */
open class BookShelfHistoryFragment : BaseLazyFetchFragment(R.layout.fragment_read_history) {

    val binding by viewBinding(FragmentReadHistoryBinding::bind)
    /**
     * Activity-scoped, so this page and the shelf page share one log list and one edit-mode flag.
     */
    val viewModel: BookshelfViewModel by activityViewModels()

    /**
     * Made once per fragment instance, not per view, so the same adapter and its selection are
     * reattached when the view is rebuilt.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter() }
    private val vibrator by lazy(LazyThreadSafetyMode.NONE) { createVibrator() }
    /**
     * Non-null only while edit mode is on. exitEditMode removes them from the decor and resets
     * them to null.
     */
    private var topBar: ItemBookShelfTopSelectBinding? = null
    private var bottomBar: ItemBookShelfBottomDeleteBinding? = null

    /**
     * Enabled from the start but registered only in enterEditMode. Back therefore leaves edit mode
     * only while edit mode is on, and remove unregisters it again.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = exitEditMode()
    }

    /**
     * The open create hooks let a subclass swap the adapter, vibrator, bars and click listeners.
     */
    protected open fun createAdapter() = DeferredAction(this, 3)() as ReadHistoryListAdapter
    protected open fun createVibrator() = DeferredFactory(this, 4)() as Vibrator?
    protected open fun createTopBar(): ItemBookShelfTopSelectBinding? = BarFactory(this, 2)() as ItemBookShelfTopSelectBinding
    protected open fun createBottomBar() = ComponentFactory(this, 2)() as ItemBookShelfBottomDeleteBinding
    protected open fun clearClickListener(): View.OnClickListener = ClickDispatcher(this, 5)
    protected open fun deleteClickListener() = View.OnClickListener { deleteSelected() }

    override fun createLazyDataHelper() = LazyDataHelper({ ViewFactory(this, 1)() }, { ViewFactory(this, 1)() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(view.context)
        binding.recyclerView.adapter = adapter
        binding.clearView.setOnClickListener(clearClickListener())
        binding.emptyView.autoManage = true
        binding.emptyView.setReconnectClickListener { ComponentClickDispatcher(this, 2).onClick(binding.emptyView) }
        // Collected only while the view is at least STARTED. Each emission replaces the whole
        // list, and the adapter's diff keeps unchanged rows in place.
        viewModel.readLogState.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            adapter.submitList(it)
            if (it.isEmpty()) binding.emptyView.showEmpty() else binding.emptyView.showContent()
        }
        // The result carries no data. Every book id of the log as last loaded is deleted, which
        // empties the history.
        parentFragmentManager.setFragmentResultListener(BookshelfReadLogsDeleteDialog.KEY, viewLifecycleOwner) { _, _ ->
            viewModel.deleteReadLogs(viewModel.readLogs.map { it.bookId })
        }
    }

    override fun onDestroyView() {
        // The bars sit on the activity window, not on this view, so they are removed before the
        // view goes.
        exitEditMode()
        super.onDestroyView()
    }

    fun historyAdapter() = adapter

    /** Reads the history again. */
    fun loadData() {
        // Runs in the view's scope: it throws when there is no view and is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loadData() }
    }

    /** Deletes the selected rows and leaves edit mode. */
    fun deleteSelected() {
        val ids = adapter.selectedItems().map { it.bookId }
        // With nothing selected, edit mode stays on and nothing is deleted.
        if (ids.isEmpty()) return
        viewModel.deleteReadLogs(ids)
        // The ids were copied before this call, because leaving edit mode clears the adapter's
        // selection.
        exitEditMode()
    }

    private fun enterEditMode(position: Int) {
        // Vibrates on every long press, even when edit mode is already on. A null vibrator skips
        // it. The amplitude of 2 is on the platform's 1 to 255 scale.
        vibrator?.vibrate(VibrationEffect.createOneShot(100L, 2))
        // A second long press does not add the bars or the back callback again.
        if (adapter.isEditMode) return
        adapter.isEditMode = true
        adapter.setItemSelected(position, true)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        val decor = requireActivity().window.decorView as FrameLayout
        topBar = createTopBar()?.also { bar ->
            bar.cancelView.setOnClickListener { exitEditMode() }
            bar.allSelectView.setOnClickListener { toggleAll() }
            // The top bar covers the status bar area, so it is padded by the status bar height
            // read from the decor's insets, or 0 when none are known.
            val top = ViewCompat.getRootWindowInsets(decor)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
            bar.root.updatePadding(top = top)
            decor.addView(bar.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
        bottomBar = createBottomBar().also { bar ->
            bar.selectAll.setOnClickListener { toggleAll() }
            bar.delete.setOnClickListener(deleteClickListener())
            // The bottom bar is pinned to the decor's bottom edge with no inset padding.
            decor.addView(bar.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        // Right after the long press, this shows a count of 1 for the row just selected.
        updateSelectionUi()
    }

    private fun exitEditMode() {
        // Each step does nothing when edit mode is off, so this can run on every exit path.
        backCallback.remove()
        adapter.isEditMode = false
        // Uses activity rather than requireActivity, so it does not throw when called after the
        // fragment is detached.
        val decor = activity?.window?.decorView as? ViewGroup
        topBar?.let { decor?.removeView(it.root) }
        bottomBar?.let { decor?.removeView(it.root) }
        topBar = null
        bottomBar = null
    }

    private fun toggleAll() {
        // Clears everything when all rows are selected, and otherwise selects all. For example, 3
        // of 5 selected becomes 5 of 5.
        adapter.selectAll(!adapter.isSelectedAll)
        updateSelectionUi()
    }

    private fun updateSelectionUi() {
        val count = adapter.selectedItems().size
        // Both bars share one label: "unselect all" when every row is selected, otherwise "select
        // all".
        val all = getString(if (adapter.isSelectedAll) R.string.book_shelf_unselect_all else R.string.book_shelf_select_all)
        topBar?.run {
            countView.text = getString(R.string.book_shelf_selected_count, count)
            allSelectView.text = all
        }
        bottomBar?.run {
            delete.text = getString(R.string.book_shelf_delete_count, count)
            selectAll.text = all
        }
    }

    /** The rows' listener: a tap opens the book, a long press enters edit mode. */
    open class HistoryItemCallback(private val fragment: BookShelfHistoryFragment) : ReadHistoryListAdapter.Listener {
        /**
         * Opens the reader with the log entry turned into a BookRecord and the source marked as
         * the history.
         */
        override fun onItemClick(item: ReadLogItem) =
            ReadOriginLauncher.launch(fragment.requireActivity(), item.toBookRecord(), ReadOriginSource.BOOK_HISTORY)

        /**
         * The position comes from the long-press handler in SelectableBookAdapter.
         */
        override fun onItemLongClick(position: Int) = fragment.enterEditMode(position)

        override fun onSelectionChanged() = fragment.updateSelectionUi()
    }
}
