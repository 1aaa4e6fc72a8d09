/*
 * Turns a list of BookCategoryRow values into a grid of header rows and clickable item cells,
 * using the layout resource id of each row's subtype as its view type code. getItemViewType sets
 * that code, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it.
 * SpanLookup reads the same code so that a grid can give headers the full width. Item clicks pass
 * the row's id and name to the listener.
 */
package com.brirarix.reader.ui.bookcategory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ItemBookCategoryStyleHeaderBinding
import com.brirarix.reader.databinding.ItemBookCategoryStyleTwoBinding
import com.brirarix.reader.recycler.UnsupportedViewHolder
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment.ContentAdapterListener
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import bookcategory.model.BookCategoryRow

class BookCategoryStyleSexContentAdapter(listener: ContentAdapterListener) :
    SimpleDiffAdapter<BookCategoryRow, RecyclerView.ViewHolder>(0) {

    val listener: OnItemClickListener = listener

    class SpanLookup(val adapter: BookCategoryStyleSexContentAdapter) :
        GridLayoutManager.SpanSizeLookup() {

        /**
         * Fixed at three, so headers span the whole row only if the GridLayoutManager is also
         * built with three spans.
         */
        val spanCount = 3

        // Headers take the full row, items one cell each
        override fun getSpanSize(position: Int): Int {
            return if (adapter.getItemViewType(position) == R.layout.item_book_category_style_header)
                spanCount else 1
        }
    }

    /**
     * The when has no else branch, so Header and Item must cover every BookCategoryRow subtype.
     * The codes returned here are the only ones onCreateViewHolder receives from this adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is BookCategoryRow.Header ->
                R.layout.item_book_category_style_header

            is BookCategoryRow.Item ->
                R.layout.item_book_category_style_two
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_book_category_style_header -> {
                val vh = (holder as BookCategoryStyleHeaderViewHolder)
                val item = getItem(position) as BookCategoryRow.Header
                vh.binding.root.text = item.name
            }

            R.layout.item_book_category_style_two -> {
                val item = getItem(position) as BookCategoryRow.Item
                (holder as BookCategoryStyleTwoViewHolder).binding.titleView.text = item.name
                // The listener is set again on every bind, so a recycled holder reports the id and
                // name of the row it now shows.
                holder.itemView.setOnClickListener {
                    listener.onItemClick(item.id, item.name)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_book_category_style_header ->
                BookCategoryStyleHeaderViewHolder(
                    ItemBookCategoryStyleHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

            R.layout.item_book_category_style_two ->
                BookCategoryStyleTwoViewHolder(
                    ItemBookCategoryStyleTwoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

            else ->
                UnsupportedViewHolder.create(parent)
        }
    }

    /**
     * This is a single-method interface, so a lambda can be passed wherever it is expected.
     */
    fun interface OnItemClickListener {
        fun onItemClick(id: Int, name: String)
    }
}
