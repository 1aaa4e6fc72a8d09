/*
 * Shows two stacked lists for one typed keyword: shelf books whose name or author contains it, and
 * the backend's suggestions. The first keyword comes from the arguments, and later ones arrive
 * through query, which cancels the previous job so that only the latest text's results land. Each
 * query first fills the shelf list and its expand row, then awaits the suggestion call. A failed
 * call empties the suggestion list rather than keeping the old one.
 */
package com.brirarix.reader.ui.search.suggestion

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiServiceProvider
import app.callback.ComponentFactory
import app.search.SearchClickListener
import com.brirarix.network.core.HttpResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSearchSuggestionBinding
import com.brirarix.reader.ui.base.BaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import reader.page.flip.DeferredFactory
import shelf.ShelfBookEntity
import shelf.ShelfRepository
import viewbinding.viewBinding

/**
 * What the typed text suggests: the shelf books matching it (the first few, or all once expanded)
 * and the backend's suggestions (book titles and authors).
 */
class SearchSuggestionFragment : BaseFragment(R.layout.fragment_search_suggestion) {

    companion object {
        private const val KEYWORD = "keyword"

        /**
         * onViewCreated reads the keyword back with requireArguments, so the fragment must be
         * created through this method.
         */
        fun newInstance(keyword: String) = SearchSuggestionFragment().apply { arguments = bundleOf(KEYWORD to keyword) }
    }

    val binding by viewBinding(FragmentSearchSuggestionBinding::bind)

    /** Whether all matching shelf books show. */
    var isExpanded = false

    val shelfAdapter by lazy(LazyThreadSafetyMode.NONE) { DeferredFactory(this, 7)() as SearchSuggestionShelfAdapter }

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { ComponentFactory(this, 3)() as SearchSuggestionAdapter }

    private var job: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nested scrolling is off on both lists, so a scrolling parent moves them together.
        binding.shelfList.layoutManager = LinearLayoutManager(view.context)
        binding.shelfList.isNestedScrollingEnabled = false
        binding.shelfList.adapter = shelfAdapter
        binding.suggestionList.layoutManager = LinearLayoutManager(view.context)
        binding.suggestionList.isNestedScrollingEnabled = false
        binding.suggestionList.adapter = adapter
        // A missing argument is queried as empty text rather than failing.
        query(requireArguments().getString(KEYWORD).orEmpty())
    }

    /** Shows what [keyword] suggests, in place of the earlier text's. */
    fun query(keyword: String) {
        // Cancelling first keeps an older, slower suggestion call from overwriting the results for
        // newer text.
        job?.cancel()
        // The job is launched in the view lifecycle scope, so it stops with the view. query must
        // only be called between onViewCreated and onDestroyView, because viewLifecycleOwner
        // throws outside that span.
        job = viewLifecycleOwner.lifecycleScope.launch {
            // This is a case-sensitive substring match on the book name or the author.
            showShelf(ShelfRepository.allBooks().filter { it.bookName.contains(keyword) || it.author.contains(keyword) })
            val result = ApiServiceProvider.searchApi().suggest(keyword)
            // Any result other than Success clears the suggestions.
            adapter.submitList(if (result is HttpResult.Success) result.data else emptyList())
        }
    }

    private fun showShelf(books: List<ShelfBookEntity>) {
        // Every new shelf result starts folded, so both this flag and the adapter's flag are
        // reset.
        isExpanded = false
        shelfAdapter.isExpanded = false
        shelfAdapter.submitList(books)
        // For example, with FOLDED_COUNT at 3, five matches show three rows plus the expand row,
        // while three or fewer matches hide the expand row.
        binding.expandLayout.isVisible = books.size > SearchSuggestionShelfAdapter.FOLDED_COUNT
        binding.expandArrowView.rotation = 0f
        binding.expandTextView.text = "展开全部书架书籍（${books.size}）"
        // The listener gets this result's books, so it is replaced on every query.
        binding.expandLayout.setOnClickListener(SearchClickListener(3, this, books))
    }
}
