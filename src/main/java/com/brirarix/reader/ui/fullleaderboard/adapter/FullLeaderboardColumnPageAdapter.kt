/*
 * Holds a whole list that setItems replaces at once, and binds each row's rank, cover, title and
 * author. There is no paging or diffing: every setItems redraws all rows.
 */
package com.brirarix.reader.ui.fullleaderboard.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemBookstoreBookBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import image.CoverImageLoader

/** A leaderboard's books, numbered; a tap gives the book to [clickBookIntent]. */
class FullLeaderboardColumnPageAdapter : RecyclerView.Adapter<FullLeaderboardColumnPageAdapter.Holder>() {
    class Holder(val binding: ItemBookstoreBookBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Receives the book untyped as Any?; while this is null, taps do nothing.
     */
    var clickBookIntent: ((Any?) -> Any?)? = null
    private var items: List<BookLibraryChildModel> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<BookLibraryChildModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBookstoreBookBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val book = items[position]
        // Ranks start at 1: position 0 shows "1" and position 9 shows "10".
        holder.binding.rankView.text = (position + 1).toString()
        CoverImageLoader.loadCover(book.id, book.coverUrl, holder.binding.coverView)
        holder.binding.titleView.text = book.bookName
        holder.binding.descView.text = book.author
        // The handler holds this row's book, so rebinding a recycled row replaces it.
        holder.itemView.setOnClickListener { clickBookIntent?.invoke(book) }
    }
}
