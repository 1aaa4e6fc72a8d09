/*
 * Pages search results into an adapter made by a factory and shown in a ConcatAdapter above a
 * load-state footer. A PageComposite calls loadPage with the keyword and the page number. A
 * backend failure becomes an IOException, and the first page also fills the tag row. The adapter
 * reports each load state to showState, which chooses between the list, the footer and the empty
 * view. The keyword is also stored in SearchResultViewHolder's shared field, so result rows can
 * highlight it.
 */
package com.brirarix.reader.ui.search.result

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiServiceProvider
import app.reader.callbacks.InitFactory
import app.search.SearchResultFragmentCollector
import com.brirarix.network.core.HttpResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSearchResultBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.search.BookSearchResultTagItemModel
import com.brirarix.reader.recycler.CommonLoadStateAdapter
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.search.result.dialog.FindBookInputDialogFragment
import com.brirarix.reader.view.padingloader.LoadState
import java.io.IOException
import kotlinx.coroutines.launch
import paging.PageComposite
import reader.page.flip.DeferredAction
import readmode.ReadModeHelper
import ui.callbacks.InsetsApplier
import viewbinding.viewBinding

/**
 * The books matching a keyword, [PAGE_SIZE] a page (the next page loads at the end of the list),
 * under the categories matching it; nothing found shows the empty view and the find-book request.
 */
class SearchResultFragment : BaseFragment(R.layout.fragment_search_result) {

    companion object {
        private const val KEYWORD = "keyword"
        /**
         * Sent as the page size of each request; the paging composite is built with the same
         * value.
         */
        const val PAGE_SIZE = 10

        fun newInstance(keyword: String) = SearchResultFragment().apply { arguments = bundleOf(KEYWORD to keyword) }
    }

    val binding by viewBinding(FragmentSearchResultBinding::bind)

    val adapter by lazy(LazyThreadSafetyMode.NONE) { InitFactory(this, 9)() as SearchResultAdapter }

    /** The read-mode trigger of the result list. */
    val readMode: ReadModeHelper get() = ReadModeHelper.of(adapter)

    private val tagAdapter = SearchResultTagAdapter(InsetsApplier(this, 2))

    /** The footer under the rows: loading the next page, or its retry. */
    private val footer = CommonLoadStateAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val keyword = requireArguments().getString(KEYWORD).orEmpty()
        // Written each time the view is created, so highlighting follows the latest results page;
        // every result row shares it.
        SearchResultViewHolder.keyword = keyword
        binding.tagList.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        binding.tagList.adapter = tagAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        // The rows come first and the footer last, so the load state shows under the list.
        binding.recyclerView.adapter = ConcatAdapter(adapter.getConcatConfig(), adapter, footer)
        footer.retryAction = { InitFactory(adapter, 11)() }
        binding.findBookView.setOnClickListener {
            FindBookInputDialogFragment().show(childFragmentManager, "FindBookInputDialogFragment")
        }
        val composite = PageComposite(PAGE_SIZE) { page -> loadPage(keyword, page) }
        adapter.retryCallback = { adapter.loadPage(composite, false) }
        binding.emptyView.setReconnectClickListener { adapter.loadPage(composite, true) }
        adapter.stateListeners.add { state -> showState(state) }
        // The collector runs in the view lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { SearchResultFragmentCollector(this@SearchResultFragment).collect() }
        adapter.loadPage(composite, true)
    }

    /** Page [page] of the results; the first page also shows the matching tags. */
    private suspend fun loadPage(keyword: String, page: Int): List<BookLibraryChildModel> {
        val result = ApiServiceProvider.searchApi().search(keyword, page, PAGE_SIZE)
        // A failure is thrown with the server's message instead of returning an empty list, so the
        // caller cannot mistake it for the end of the results.
        if (result is HttpResult.Failure) throw IOException(result.message)
        val data = (result as HttpResult.Success).data
        // Only the first page fills the tag row; later pages leave it as it is.
        if (page == 1) showTags(data.tags)
        return data.list
    }

    private fun showTags(tags: List<BookSearchResultTagItemModel>) {
        binding.tagList.isVisible = tags.isNotEmpty()
        tagAdapter.submitList(tags)
    }

    /** With no rows: loading, the error (with its reconnect) or the empty view; with rows, the list. */
    private fun showState(state: LoadState) {
        // State changes can arrive after the view is gone, when reading the binding would fail.
        if (view == null) return
        val empty = adapter.itemCount == 0
        // With no rows the footer stays idle and the empty view shows the state instead; with rows
        // the footer shows it.
        footer.setState(if (empty) LoadState.NotLoading else state)
        binding.emptyLayout.isVisible = empty
        // The find-book request shows only after loading has finished with nothing found, not
        // while loading or after an error.
        binding.findBookView.isVisible = empty && state is LoadState.NotLoading
        when {
            !empty -> DeferredAction(this, 8)()
            state is LoadState.Loading -> binding.emptyView.showLoading()
            state is LoadState.Error -> binding.emptyView.showError()
            else -> binding.emptyView.showEmpty()
        }
    }
}
