/*
 * Runs a two-pane category page: a vertical tag list beside a three-column grid. loadData fetches
 * a key's groups and feeds the same Header objects to both adapters, so selectTag can find a tag's
 * row in the grid list and scroll there. Taps reach the fragment through ContentAdapterListener
 * and TagAdapterListener.
 */
package com.brirarix.reader.ui.bookcategory

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiServiceProvider
import api.orThrow
import app.reader.callbacks.InitFactory
import bookcategory.model.BookCategoryRow
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentBookCategoryStyleSexBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryStyleSexContentAdapter
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryStyleSexTagAdapter
import com.brirarix.reader.ui.classify.ClassifyFragment
import reader.page.flip.DeferredFactory
import ui.windowinsets.InsetsApplier
import viewbinding.viewBinding

/**
 * A category page ([ARG_KEY], e.g. male): side tags (the groups) beside a grid of each group's
 * header and categories. A tag scrolls the grid to its group; a category opens its books.
 */
class BookCategoryStyleSexFragment : BaseFragment(R.layout.fragment_book_category_style_sex) {

    val binding by viewBinding(FragmentBookCategoryStyleSexBinding::bind)

    /**
     * A missing key gives an empty string, but requireArguments still throws when no arguments
     * were set.
     */
    val requestkey: String get() = requireArguments().getString(ARG_KEY).orEmpty()

    /**
     * Built lazily on first use in onViewCreated; the cast throws there if the factory gives
     * another adapter type.
     */
    private val tagAdapter by lazy { app.callback.ComponentFactory(this, 1)() as BookCategoryStyleSexTagAdapter }

    private val contentAdapter by lazy { DeferredFactory(this, 2)() as BookCategoryStyleSexContentAdapter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets are returned unchanged after the applier runs, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsApplier(this, 0)(v, insets); insets }
        binding.tagRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.tagRecyclerView.adapter = tagAdapter
        val grid = GridLayoutManager(requireContext(), 3)
        grid.spanSizeLookup = BookCategoryStyleSexContentAdapter.SpanLookup(contentAdapter)
        binding.contentRecyclerView.layoutManager = grid
        binding.contentRecyclerView.adapter = contentAdapter
        binding.emptyView.setup(true)
        // Reconnect repeats the same call made for the first load below.
        binding.emptyView.setReconnectClickListener { InitFactory(this, 1)() }
        InitFactory(this, 1)()
    }

    /** Loads the groups of category page [key] into the tags and the grid. */
    suspend fun loadData(key: String) {
        // Loading shows before the request; each outcome below replaces it with content, empty or
        // error.
        binding.emptyView.showLoading(true)
        // Any exception from the call, including one raised by orThrow, goes to onFailure.
        runCatching { ApiServiceProvider.libraryApi().categories(key).orThrow() }
            .onSuccess { groups ->
                val headers = groups.map { BookCategoryRow.Header(it.id, it.style, it.name) }
                // Each group becomes its header followed by its items, e.g. groups A with 2 items
                // and B with 1 give A, a1, a2, B, b1: five grid rows and two tags.
                val rows = groups.zip(headers).flatMap { (group, header) ->
                    listOf<BookCategoryRow>(header) + group.items.map {
                        BookCategoryRow.Item(it.id, group.id, it.style, it.name, it.pic, it.color, it.url)
                    }
                }
                // The tags get the very Header instances held in rows.
                tagAdapter.submitList(headers)
                contentAdapter.submitList(rows)
                // Rows are empty only when there are no groups, since each group adds a header.
                if (rows.isEmpty()) binding.emptyView.showEmpty() else {
                    binding.emptyView.showContent()
                }
            }
            .onFailure { binding.emptyView.showError() }
    }

    /** Marks side tag [position] and scrolls the grid to its group. */
    @SuppressLint("NotifyDataSetChanged")
    fun selectTag(position: Int) {
        val headers = tagAdapter.currentList.filterIsInstance<BookCategoryRow.Header>()
        // Every header stores the chosen position; the objects change in place, which a list diff
        // would not see, hence the full redraw.
        headers.forEach { it.selectIndex = position }
        tagAdapter.notifyDataSetChanged()
        // A position past the last tag returns after the redraw; otherwise, in the example above,
        // tag 1 is grid row 3, scrolled to the top.
        val row = contentAdapter.currentList.indexOf(headers.getOrNull(position) ?: return)
        (binding.contentRecyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(row, 0)
    }

    /** A tap on a category: its books open. */
    class ContentAdapterListener(private val fragment: BookCategoryStyleSexFragment) :
        BookCategoryStyleSexContentAdapter.OnItemClickListener {
        override fun onItemClick(id: Int, name: String) =
            ClassifyFragment.start(fragment.requireActivity(), id, name)
    }

    class TagAdapterListener(private val fragment: BookCategoryStyleSexFragment) :
        BookCategoryStyleSexTagAdapter.OnTagClickListener {
        override fun onTagClick(position: Int) = fragment.selectTag(position)
    }

    companion object {
        /**
         * BookCategoryTabPagerAdapter puts each tab's key under this name.
         */
        const val ARG_KEY = "request_key"
    }
}
