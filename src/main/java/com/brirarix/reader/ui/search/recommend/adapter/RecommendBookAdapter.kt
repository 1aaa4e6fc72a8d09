/*
 * Binds a ranked list of recommended books into rows that show a cover, a title, a rank number and
 * an optional rank caption, and passes a tapped row's book to the caller's listener.
 * onBindViewHolder reads the item at the row's position from the diff adapter and fills every
 * view, so the rank follows list order and not any field of the item.
 */
package com.brirarix.reader.ui.search.recommend.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ItemBookstoreDoubleColumnNumberBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import cover.loadBookCover

class RecommendBookAdapter(
    val listener: OnBookClickListener
) : SimpleDiffAdapter<BookLibraryChildModel, RecommendBookViewHolder>(0) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendBookViewHolder {
        val binding = ItemBookstoreDoubleColumnNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecommendBookViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecommendBookViewHolder, position: Int) {

        val item = getItem(position)

        loadBookCover(item.id, item.coverUrl, holder.binding.coverView)
        holder.binding.title.text = item.bookName

        // The rank is one-based from the adapter position, so position 0 shows 1 and position 2
        // shows 3.
        holder.binding.ranking.text = (position + 1).toString()
        holder.binding.ranking.apply {
            // The first three ranks are highlighted
            val color = if (position < 3) {
                R.color.brirarix_book_highlight_text_color
            } else {
                R.color.theme_text_100
            }
            setTextColor(ContextCompat.getColor(context, color))
        }

        holder.binding.descView.apply {
            // The caption is hidden when rankInfo is null or its text is empty; visibility is set
            // in both branches because rows are recycled.
            if (item.rankInfo == null || TextUtils.isEmpty(item.rankInfo.text)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = item.rankInfo.text

                // Only rankInfo type 1 gets the highlight color; every other type uses the muted
                // text color.
                val color = if (item.rankInfo.type == 1) {
                    R.color.brirarix_book_highlight_text_color
                } else {
                    R.color.theme_text_40
                }
                setTextColor(ContextCompat.getColor(context, color))
            }
        }

        // The listener is replaced on each bind, so a recycled row reports the item it was last
        // bound to.
        holder.itemView.setOnClickListener {
            listener.onBookClick(item)
        }
    }

    fun interface OnBookClickListener {
        fun onBookClick(book: BookLibraryChildModel)
    }
}
