/*
 * Lists the shelf books that match a search, showing at most FOLDED_COUNT rows unless isExpanded
 * is set. The fragment hands the whole match list to submitList, and getItemCount alone decides
 * how much of it shows. Changing the flag therefore only takes effect after a notify.
 */
package com.brirarix.reader.ui.search.suggestion

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booklibrary.BookLibraryClickListener
import book.BookRecord
import com.brirarix.reader.databinding.ItemSearchSuggestionBookBinding
import cover.loadBookCover
import shelf.ShelfBookEntity

/** The shelf books matching the typed text: the first [FOLDED_COUNT], or all while [isExpanded]. */
class SearchSuggestionShelfAdapter : RecyclerView.Adapter<SearchSuggestionShelfAdapter.Holder>() {

    companion object {
        /**
         * The number of rows shown while folded; the fragment also compares the match count
         * against it to decide whether the expand row appears.
         */
        const val FOLDED_COUNT = 3
    }

    /**
     * Only getItemCount reads this flag; setting it does not refresh the list, so a notify must
     * follow.
     */
    var isExpanded = false

    /** Gets the tapped book. */
    var onItemClick: ((BookRecord) -> Unit)? = null

    /** [onItemClick] under its other name. */
    var listener: ((BookRecord) -> Unit)? by this::onItemClick

    private var books: List<ShelfBookEntity> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<ShelfBookEntity>) {
        books = list
        // Every row is refreshed because the list is replaced wholesale with no diff.
        notifyDataSetChanged()
    }

    /**
     * For example, 5 books show 5 rows when expanded and minOf(5, 3) = 3 rows when folded; 2 books
     * show 2 rows either way.
     */
    override fun getItemCount() = if (isExpanded) books.size else minOf(books.size, FOLDED_COUNT)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSearchSuggestionBookBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // position is always below getItemCount, which never exceeds books.size, so this index
        // stays in range.
        val book = books[position]
        loadBookCover(book.bookId, book.coverUrl, holder.binding.coverView)
        holder.binding.titleView.text = book.bookName
        holder.binding.authorView.text = book.author
        holder.itemView.setOnClickListener(BookLibraryClickListener(4, this, book))
    }

    class Holder(val binding: ItemSearchSuggestionBookBinding) : RecyclerView.ViewHolder(binding.root)
}
