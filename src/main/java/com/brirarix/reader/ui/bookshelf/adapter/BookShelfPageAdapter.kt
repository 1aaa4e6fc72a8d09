/*
 * Fills in SelectableBookAdapter's hooks for shelf books keyed by bookId: cover, title and check
 * view. It forwards the base class's click, long-press and selection events to an optional
 * Listener. Until setListener is called, those events are dropped.
 */
package com.brirarix.reader.ui.bookshelf.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import book.BookRecord
import com.brirarix.reader.databinding.ItemBookShelfBookBinding
import image.CoverImageLoader

/**
 * The shelf's books in a grid, with the edit mode of [SelectableBookAdapter].
 */
class BookShelfPageAdapter : SelectableBookAdapter<BookRecord, ItemBookShelfBookBinding>({ it.bookId }) {

    interface Listener {
        fun onEditModeEntered(position: Int)
        fun onItemClick(record: BookRecord)
        fun onSelectionChanged()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    // Returns the books in current list order whose ids are selected.
    fun selectedBooks(): List<BookRecord> = selectedItems()

    override fun inflate(parent: ViewGroup) =
        ItemBookShelfBookBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bind(binding: ItemBookShelfBookBinding, item: BookRecord) {
        CoverImageLoader.loadCover(item.bookId, item.coverUrl, binding.coverView)
        binding.titleView.text = item.bookName
    }

    override fun checkView(binding: ItemBookShelfBookBinding) = binding.checkView

    override fun onItemClick(item: BookRecord) {
        listener?.onItemClick(item)
    }

    override fun onItemLongClick(position: Int) {
        // Only reports the long press. Turning on isEditMode is left to the listener.
        listener?.onEditModeEntered(position)
    }

    override fun onSelectionChanged() {
        listener?.onSelectionChanged()
    }
}
