/*
 * A base fragment for one library page whose sections come from a repository keyed by the
 * fragment's argument. Subclasses supply the adapter and the lazy-fetch and pull-refresh helpers,
 * and the base wires them to pageLoadState. Whoever loads posts states to that live data. The
 * observer ignores Loading, and on each finished load it ends the pull, tells the lazy helper
 * whether the load worked and picks what the state view shows.
 */
package com.brirarix.reader.ui.booklibrary

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.reader.callbacks.InitFactory
import com.brirarix.qushu.R
import com.brirarix.reader.recycler.PageRecyclerAdapter
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.view.emptyview.EmptyView
import com.brirarix.reader.view.padingloader.LoadState
import lazyfetch.LazyDataHelper
import pullrefresh.RefreshHelper
import reader.page.flip.DeferredAction
import ui.windowinsets.ComponentFactory

/**
 * A library page of category [arguments] key ([ARG_KEY]): its sections load the first time the
 * page shows, on a pull and on [refresh]; the state view shows the loading, an error with its
 * reconnect, or an empty page. [flags] is not read.
 */
abstract class IndexBookLibraryBasePageFragment(val flags: Int) : BaseFragment(R.layout.fragment_index_book_library_page) {

    /**
     * Built on first use, so it is not read before the fragment has its arguments.
     * requireArguments throws if there is no arguments bundle at that point.
     */
    val repository by lazy { BookLibraryRepository(requireArguments().getString(ARG_KEY).orEmpty()) }

    /**
     * Made once by the subclass. onResume and the load-state observer share this one instance.
     */
    val lazyDataHelper: LazyDataHelper? by lazy { createLazyDataHelper() }

    /** The state of the page's last load. */
    val pageLoadState = MutableLiveData<LoadState>()

    /** The sections' adapter. */
    abstract val adapter: PageRecyclerAdapter

    /**
     * Looked up on every access rather than cached, so it follows the current view and throws
     * through requireView when there is none.
     */
    val stateView: EmptyView get() = requireView().findViewById(R.id.empty_view)

    /**
     * Replaced in onViewCreated with each new view, before the observer that finishes it is
     * registered.
     */
    private var refreshHelper: RefreshHelper? = null

    abstract fun createLazyDataHelper(): LazyDataHelper

    abstract fun createRefreshHelper(): RefreshHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshHelper = createRefreshHelper()
        // Tied to the view's lifecycle, so updates stop when the view is destroyed. Returning on
        // Loading means only a finished load, either success or error, ends the pull and changes
        // the state view.
        pageLoadState.observe(viewLifecycleOwner) { state ->
            if (state == LoadState.Loading) return@observe
            refreshHelper?.finish()
            val ok = state == LoadState.NotLoading
            lazyDataHelper?.notifyState(ok)
            when {
                // With 0 items, an error shows the error view with its reconnect button. With
                // items already on screen, an error keeps the content. A success with 0 items
                // shows the empty view.
                !ok && adapter.itemCount == 0 -> stateView.showError()
                adapter.itemCount == 0 -> stateView.showEmpty()
                else -> stateView.showContent()
            }
            if (ok) DeferredAction(this, 2)()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume, not only the first, reports the page as visible to the lazy helper.
        lazyDataHelper?.onVisible()
    }

    /** Loads the page's sections again. */
    fun refresh() {
        // Returns early without a view, so a refresh before onViewCreated or after onDestroyView
        // does nothing.
        if (view == null) return
        InitFactory(this, 2)()
        ComponentFactory(this, 1)()
    }

    companion object {
        const val ARG_KEY = "key"
    }
}
