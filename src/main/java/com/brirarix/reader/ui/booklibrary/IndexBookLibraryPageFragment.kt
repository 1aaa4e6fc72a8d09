/*
 * Shows one book library page as a pull-to-refresh list whose adapter concatenates the lazy data
 * helper's rows ahead of the section adapter. A first lazy load, a pull gesture, the empty view's
 * reconnect button and a BookLibraryChanged event all lead to refresh(). Each section can ask the
 * repository to update or reload it on the IO dispatcher, after which only that section's row is
 * rebound. Book and more-link clicks go through BookLibraryCallback, which opens the reader or the
 * full leaderboard from the host activity.
 */
package com.brirarix.reader.ui.booklibrary

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.booklibrary.BookClickCallback
import com.brirarix.reader.databinding.FragmentIndexBookLibraryPageBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.booklibrary.adapter.IndexBaseAdapter
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardTabFragment
import lazyfetch.LazyDataHelper
import datahelper.concatAdapterOf
import event.AppEvent
import eventbus.observeEvent
import viewbinding.viewBinding
import insets.applySystemWindowInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import launcher.ReadOriginLauncher
import origin.ReadOriginSource
import pool.SharedViewPool
import pullrefresh.RefreshHelper

class IndexBookLibraryPageFragment : IndexBookLibraryBasePageFragment(0) {

    /**
     * Nullable lazy pool handed to the adapter in onViewCreated; left null, the adapter keeps its
     * own viewPoolLazy.
     */
    var viewPool: Lazy<SharedViewPool>? = null

    private val binding by viewBinding(FragmentIndexBookLibraryPageBinding::bind)

    override val adapter get() = indexAdapter

    /**
     * Only the first callback does work, triggering refresh(); the second is left empty.
     */
    override fun createLazyDataHelper(): LazyDataHelper {
        return LazyDataHelper({ refresh() }, { })
    }

    override fun createRefreshHelper(): RefreshHelper {
        return RefreshHelper(binding.refreshLayout).apply {
            onChanged = { refresh() }
        }
    }

    /**
     * Built on first use and then kept; both section lambdas launch in the view lifecycle scope,
     * so their work is cancelled when the view is destroyed.
     */
    private val indexAdapter by lazy {
        IndexBaseAdapter(
            BookLibraryCallback(this),
            { data: BookLibrarySectionModel, position: Int ->
                viewLifecycleOwner.lifecycleScope.refreshSection(data, position)
            },
            { data: BookLibrarySectionModel, position: Int ->
                viewLifecycleOwner.lifecycleScope.refreshAltSection(data, position)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applySystemWindowInsets {
            binding.recyclerView.requestLayout()
        }
        indexAdapter.apply {
            // Only overrides the adapter's pool when a pool was set before the view was
            // created.
            viewPool?.let { viewPoolLazy = it }
        }
        // Read once so the same helper is both placed in the concat adapter and wired to the empty
        // view below.
        val dataHelper = lazyDataHelper
        val concatAdapter = concatAdapterOf(dataHelper, indexAdapter)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerFixed(requireContext())
            itemAnimator = null
            adapter = concatAdapter
        }
        // The adapter's category key is taken from the repository key.
        indexAdapter.categoryKey = repository.key
        binding.emptyView.apply {
            setReconnectClickListener {
                this@IndexBookLibraryPageFragment.refresh()
            }
            autoManage = true
            // With a data helper the empty view follows its state, otherwise it starts out loading
            if (dataHelper != null) {
                followDataHelper = true
                dataHelper.addStateListener { showLoading(false) }
            } else {
                showLoading(true)
            }
        }
        // Refreshes on library change events, delivered only while the view lifecycle is at least
        // RESUMED.
        observeEvent(AppEvent.BookLibraryChanged, viewLifecycleOwner, Lifecycle.State.RESUMED) {
            refresh()
        }
    }

    /**
     * Runs repository.updateSection off the main thread, then rebinds the row at position with a
     * Unit payload; the catch branch does the same, so the row is redrawn whether the update
     * succeeds or fails. The position is the one captured when the request was made, so a request
     * from row 3 rebinds row 3.
     */
    private fun CoroutineScope.refreshSection(data: BookLibrarySectionModel, position: Int) {
        launch {
            flow {
                repository.updateSection(data)
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catch {
                    indexAdapter.notifyItemChanged(position, Unit)
                }
                .collect {
                    indexAdapter.notifyItemChanged(position, Unit)
                }
        }
    }

    /**
     * Same flow as refreshSection, but calls repository.reloadSection instead of updateSection.
     */
    private fun CoroutineScope.refreshAltSection(data: BookLibrarySectionModel, position: Int) {
        launch {
            flow {
                repository.reloadSection(data)
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catch {
                    indexAdapter.notifyItemChanged(position, Unit)
                }
                .collect {
                    indexAdapter.notifyItemChanged(position, Unit)
                }
        }
    }

    /**
     * Keeps the fragment so clicks can reach its activity; requireActivity throws if the fragment
     * is not attached when a click arrives.
     */
    class BookLibraryCallback(private val fragment: IndexBookLibraryPageFragment) :
        BookClickCallback {
        override fun onBookClick(data: BookLibraryChildModel) {
            // Opens the reader for the clicked book id, tagged with the book library as its
            // source.
            ReadOriginLauncher.launch(fragment.requireActivity(), data.id, ReadOriginSource.BOOK_LIBRARY)
        }

        override fun onMoreUrlClick(categoryKey: String?, categoryId: Int?) {
            // Category key and id are passed on unchanged, nulls included.
            FullLeaderboardTabFragment.start(fragment.requireActivity(), categoryKey, categoryId)
        }
    }

    companion object
}
