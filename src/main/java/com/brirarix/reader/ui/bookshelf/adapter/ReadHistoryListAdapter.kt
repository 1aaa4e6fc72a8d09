package com.brirarix.reader.ui.bookshelf.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ItemReadHistoryBinding
import image.CoverImageLoader
import readlog.ReadLogModel.ReadLogItem

/**
 * The read history, one row a book with the chapter last read. A long press asks for edit mode; in
 * edit mode a tap selects or clears a row, otherwise it opens the book.
 */
class ReadHistoryListAdapter(private val listener: Listener) :
    ListAdapter<ReadLogItem, ReadHistoryListAdapter.Holder>(Diff) {

    interface Listener {
        fun onItemClick(item: ReadLogItem)
        fun onItemLongClick(position: Int)
        fun onSelectionChanged()
    }

    private val selected = HashSet<Int>()

    /** Shows the checkmarks; leaving edit mode clears the selection. */
    var isEditMode = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field == value) return
            field = value
            if (!value) selected.clear()
            notifyDataSetChanged()
        }

    val isSelectedAll: Boolean
        get() = currentList.isNotEmpty() && currentList.all { it.bookId in selected }

    fun items(): List<ReadLogItem> = currentList

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(select: Boolean) {
        selected.clear()
        if (select) currentList.mapTo(selected) { it.bookId }
        notifyDataSetChanged()
    }

    fun setItemSelected(position: Int, select: Boolean) {
        val id = getItem(position).bookId
        if (select) selected += id else selected -= id
        notifyItemChanged(position)
    }

    fun selectedItems(): List<ReadLogItem> = currentList.filter { it.bookId in selected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemReadHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            CoverImageLoader.loadCover(item.bookId, item.cover, coverView)
            titleView.text = item.title
            chapterView.text = item.chapterTitle
            checkView.visibility = if (isEditMode) View.VISIBLE else View.GONE
            checkView.setImageResource(
                if (item.bookId in selected) R.drawable.ic_book_shelf_checked else R.drawable.ic_book_shelf_unchecked
            )
        }
    }

    inner class Holder(val binding: ItemReadHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                if (isEditMode) {
                    setItemSelected(position, getItem(position).bookId !in selected)
                    listener.onSelectionChanged()
                } else {
                    listener.onItemClick(getItem(position))
                }
            }
            binding.root.setOnLongClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener.onItemLongClick(position)
                true
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ReadLogItem>() {
        override fun areItemsTheSame(oldItem: ReadLogItem, newItem: ReadLogItem) = oldItem.bookId == newItem.bookId
        override fun areContentsTheSame(oldItem: ReadLogItem, newItem: ReadLogItem) = oldItem == newItem
    }
}
