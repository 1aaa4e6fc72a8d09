/*
 * Shows one agent's recommended books in a two-column grid and opens the reader when a book is
 * tapped. setup must run before bindBooks because bindBooks force-unwraps the binding. setup
 * attaches the adapter, turns off change animations and nested scrolling, and installs the grid
 * layout.
 */
package com.brirarix.reader.ui.search.recommend.component

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brirarix.reader.databinding.IncludeSearchRecommendBookLayoutBinding
import com.brirarix.reader.model.search.BookSearchAgentBookModel
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.search.recommend.adapter.RecommendBookAdapter

class SearchRecommendBookComponent : BaseContract.ComponentBinding<IncludeSearchRecommendBookLayoutBinding>() {

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        RecommendBookAdapter(
            listener = { book ->
                getRouter().readBook(book.id, fromPage = "7")
            }
        )
    }

    fun bindBooks(model: BookSearchAgentBookModel?) {
        // A null model leaves both the current list and the click handler unchanged.
        model ?: return
        val books = model.list
        // A null or empty list is submitted as an empty list, which clears the grid instead of
        // keeping the previous books.
        adapter.submitList(if (books.isNullOrEmpty()) ArrayList() else books)
        viewBinding!!.bookView.setOnClickListener {
            // An empty name makes the tap do nothing; otherwise search input opens with the name
            // as the query and an empty hint.
            model.name.takeIf { it.isNotEmpty() }?.let {
                getRouter().searchInput(query = it, hint = "")
            }
        }
    }

    fun setup(binding: IncludeSearchRecommendBookLayoutBinding, owner: LifecycleOwner) {
        onViewBinding(binding, owner)

        viewBinding!!.recyclerView.apply {
            setAdapter(this@SearchRecommendBookComponent.adapter)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManagerFixed(
                viewBinding!!.recyclerView.context, 2
            )
        }
    }
}
