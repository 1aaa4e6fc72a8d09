/*
 * Binds paged search results into rows with a cover, a highlighted title, intro and author, up to
 * two tag labels, and a click that gives the caller a record converted from the row's model. Rows
 * are read from the paging state instead of through getItem, and the pending list is preferred
 * over the current one.
 */
package com.brirarix.reader.ui.search.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import com.brirarix.reader.databinding.ItemSearchResultBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.recycler.PageRecyclerDiffAdapter
import cover.loadBookCover
import book.BookRecord

class SearchResultAdapter : PageRecyclerDiffAdapter<BookLibraryChildModel, SearchResultViewHolder>(0) {

    override fun getConcatConfig(): ConcatAdapter.Config {
        return ConcatAdapter.Config.DEFAULT
    }

    var itemClickListener: ((BookRecord) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val binding = ItemSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchResultViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        val state = getPageState()
        // Prefer the pending list while it still covers the position
        val list = state.pendingList ?: state.currentList
        // When the chosen list is too short for the position, the current list is used. For
        // example, with a pending list of size 3, position 5 reads currentList[5].
        val model: BookLibraryChildModel = list.getOrElse(position) { state.currentList[position] }

        val binding = holder.binding
        loadBookCover(model.id, model.coverUrl, binding.coverView)
        binding.titleView.text = SearchResultViewHolder.highlight(model.bookName)
        // A null intro or author becomes an empty string before highlighting, so a recycled row
        // never keeps the previous row's text.
        binding.descView.text = SearchResultViewHolder.highlight(model.intro ?: "")
        binding.authorView.text = SearchResultViewHolder.highlight(model.author ?: "")

        val tags = model.tags
        val tagView2 = binding.tagView2
        val tagView1 = binding.tagView1
        // Every branch sets both the visibility and the text of both tag views so recycled rows
        // show no stale tags. Only the first two tags are ever displayed.
        if (tags.size >= 2) {
            tagView1.visibility = View.VISIBLE
            tagView2.visibility = View.VISIBLE
            tagView1.text = tags[0].name
            tagView2.text = tags[1].name
        } else if (tags.size == 1) {
            tagView1.visibility = View.VISIBLE
            tagView2.visibility = View.GONE
            tagView1.text = tags[0].name
            tagView2.text = ""
        } else {
            tagView1.visibility = View.GONE
            tagView2.visibility = View.GONE
            tagView1.text = ""
            tagView2.text = ""
        }

        holder.itemView.setOnClickListener {
            // The record is built when the tap happens, from the model captured at bind time.
            itemClickListener?.invoke(model.toRecord())
        }
    }
}
