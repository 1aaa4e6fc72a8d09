/*
 * A ListAdapter base for book rows that keeps a set of selected book ids beside the submitted
 * list. Because selection is by id, it survives a new list as long as the ids remain. Subclasses
 * inflate and bind rows and name the check view. This class wires click and long press once per
 * holder and redraws the checkmark on each bind. Edit-mode and selection changes redraw rows
 * directly, while the rows themselves change only through submitList.
 */
package com.brirarix.reader.ui.bookshelf.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.brirarix.qushu.R

/**
 * Rows of books with an edit mode. A long press asks for edit mode; in edit mode a tap selects or
 * clears a row (by its book id) and the row's checkmark shows, otherwise a tap opens the row.
 */
abstract class SelectableBookAdapter<T : Any, B : ViewBinding>(private val bookId: (T) -> Int) :
    ListAdapter<T, SelectableBookAdapter.Holder<B>>(Diff(bookId)) {

    /** The ids of the selected books. */
    private val selected = HashSet<Int>()

    /** Shows the checkmarks; leaving edit mode clears the selection. */
    var isEditMode = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // Setting the current value again does nothing: there is no redraw and the selection
            // is kept.
            if (field == value) return
            field = value
            // Leaving edit mode clears the selection, while entering keeps any ids already in the
            // set.
            if (!value) selected.clear()
            // Every row redraws to show or hide its checkmark.
            notifyDataSetChanged()
        }

    /**
     * An empty list never counts as all selected. Ids in the set that are not in the list are
     * ignored, so rows 1, 2 and 3 with selected {1, 2, 3, 9} count as all selected.
     */
    val isSelectedAll: Boolean
        get() = currentList.isNotEmpty() && currentList.all { bookId(it) in selected }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(select: Boolean) {
        selected.clear()
        // Only currentList's ids are added, after clear, so stale ids are dropped.
        if (select) currentList.mapTo(selected, bookId)
        notifyDataSetChanged()
    }

    fun setItemSelected(position: Int, select: Boolean) {
        // getItem throws for a position outside the current list.
        val id = bookId(getItem(position))
        if (select) selected += id else selected -= id
        notifyItemChanged(position)
    }

    fun selectedItems(): List<T> = currentList.filter { bookId(it) in selected }

    protected abstract fun inflate(parent: ViewGroup): B

    /** Shows [item] in [binding]; the checkmark is shown by this class. */
    protected abstract fun bind(binding: B, item: T)

    protected abstract fun checkView(binding: B): ImageView

    protected abstract fun onItemClick(item: T)

    protected abstract fun onItemLongClick(position: Int)

    protected abstract fun onSelectionChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<B> {
        val holder = Holder(inflate(parent))
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured at creation, because holders are
            // reused. NO_POSITION, such as for a row being removed, ignores the click.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            if (isEditMode) {
                // Toggles by id and then tells the subclass, so the count labels can update.
                setItemSelected(position, bookId(getItem(position)) !in selected)
                onSelectionChanged()
            } else {
                onItemClick(getItem(position))
            }
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemLongClick(position)
            // Returns true in every case, consuming the long press so no tap follows it.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder<B>, position: Int) {
        val item = getItem(position)
        bind(holder.binding, item)
        checkView(holder.binding).apply {
            // Outside edit mode the checkmark is gone, but its image still follows the selection.
            visibility = if (isEditMode) View.VISIBLE else View.GONE
            setImageResource(
                if (bookId(item) in selected) R.drawable.ic_book_shelf_checked else R.drawable.ic_book_shelf_unchecked
            )
        }
    }

    class Holder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    private class Diff<T : Any>(private val bookId: (T) -> Int) : DiffUtil.ItemCallback<T>() {
        /**
         * The same book id means the same row, so a changed entry is redrawn in place rather than
         * removed and inserted.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T) = bookId(oldItem) == bookId(newItem)

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }
}
