/*
 * Renders the backend's search suggestions as two kinds of row, chosen per item: an entry carrying
 * a book gets a cover, title and author row, and any other entry gets a plain word row.
 * getItemViewType picks the kind, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills it and sends taps to that kind's callback.
 */
package com.brirarix.reader.ui.search.suggestion

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemSearchSuggestionBookBinding
import com.brirarix.reader.databinding.ItemSearchSuggestionWordBinding
import com.brirarix.reader.model.search.SearchSuggestionModel
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import cover.loadBookCover

/** The backend's suggestions: a book row ([onItemClick]) or a word row ([onWordClick]). */
class SearchSuggestionAdapter : SimpleDiffAdapter<SearchSuggestionModel, RecyclerView.ViewHolder>(0) {

    /**
     * Set by the owner; a tap on a book row passes the whole suggestion, not just its book, and
     * nothing happens while this is null.
     */
    var onItemClick: ((SearchSuggestionModel) -> Unit)? = null
    var onWordClick: ((SearchSuggestionModel) -> Unit)? = null

    /**
     * 1 marks a row whose suggestion has a book and 0 every other row; onCreateViewHolder relies
     * on these same two values.
     */
    override fun getItemViewType(position: Int) = if (getItem(position).book != null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) BookHolder(ItemSearchSuggestionBookBinding.inflate(inflater, parent, false))
        else WordHolder(ItemSearchSuggestionWordBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val book = item.book
        // The holder kind and the book are both checked so that book is smart-cast to non-null;
        // while the view types stay in step with getItemViewType the two tests always agree.
        if (holder is BookHolder && book != null) {
            loadBookCover(book.id, book.coverUrl, holder.binding.coverView)
            holder.binding.titleView.text = book.bookName
            holder.binding.authorView.text = book.author
            holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
        } else if (holder is WordHolder) {
            holder.binding.root.text = item.word
            holder.itemView.setOnClickListener { onWordClick?.invoke(item) }
        }
    }

    class BookHolder(val binding: ItemSearchSuggestionBookBinding) : RecyclerView.ViewHolder(binding.root)

    class WordHolder(val binding: ItemSearchSuggestionWordBinding) : RecyclerView.ViewHolder(binding.root)
}
