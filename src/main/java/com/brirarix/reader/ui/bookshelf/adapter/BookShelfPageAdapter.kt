package com.brirarix.reader.ui.bookshelf.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import book.BookRecord
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ItemBookShelfBookBinding
import image.CoverImageLoader

/**
 * The shelf's books in a grid. A long press asks to enter edit mode; in edit mode a tap selects or
 * clears a book (its checkmark shows), otherwise it opens the book.
 */
class BookShelfPageAdapter : ListAdapter<BookRecord, BookShelfPageAdapter.Holder>(Diff) {

    interface Listener {
        fun onEditModeEntered(position: Int)
        fun onItemClick(record: BookRecord)
        fun onSelectionChanged()
    }

    private var listener: Listener? = null

    /** The ids of the selected books. */
    private val selected = HashSet<Int>()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Shows the checkmarks; leaving edit mode clears the selection. */
    var isEditMode = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field == value) return
            field = value
            if (!value) selected.clear()
            notifyDataSetChanged()
        }

    val isIsSelectedAll: Boolean
        get() = currentList.isNotEmpty() && currentList.all { it.bookId in selected }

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

    fun selectedBooks(): List<BookRecord> = currentList.filter { it.bookId in selected }

    fun getSelectedItems(): List<BookRecord> = selectedBooks()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBookShelfBookBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val book = getItem(position)
        with(holder.binding) {
            CoverImageLoader.loadCover(book.bookId, book.coverUrl, coverView)
            titleView.text = book.bookName
            checkView.visibility = if (isEditMode) View.VISIBLE else View.GONE
            checkView.setImageResource(
                if (book.bookId in selected) R.drawable.ic_book_shelf_checked else R.drawable.ic_book_shelf_unchecked
            )
        }
    }

    inner class Holder(val binding: ItemBookShelfBookBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                if (isEditMode) {
                    setItemSelected(position, getItem(position).bookId !in selected)
                    listener?.onSelectionChanged()
                } else {
                    listener?.onItemClick(getItem(position))
                }
            }
            binding.root.setOnLongClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener?.onEditModeEntered(position)
                true
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<BookRecord>() {
        override fun areItemsTheSame(oldItem: BookRecord, newItem: BookRecord) = oldItem.bookId == newItem.bookId
        override fun areContentsTheSame(oldItem: BookRecord, newItem: BookRecord) = oldItem == newItem
    }
}
