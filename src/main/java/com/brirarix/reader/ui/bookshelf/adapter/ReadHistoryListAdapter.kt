/*
 * Binds read-log entries, keyed by bookId, into history rows. Every click, long press and
 * selection change goes straight to the Listener. The listener is required in the constructor, so
 * unlike the shelf adapter no event is ever dropped.
 */
package com.brirarix.reader.ui.bookshelf.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brirarix.reader.databinding.ItemReadHistoryBinding
import image.CoverImageLoader
import readlog.ReadLogModel.ReadLogItem

/**
 * The read history, one row a book with the chapter last read, with the edit mode of
 * [SelectableBookAdapter].
 */
class ReadHistoryListAdapter(private val listener: Listener) :
    SelectableBookAdapter<ReadLogItem, ItemReadHistoryBinding>({ it.bookId }) {

    interface Listener {
        fun onItemClick(item: ReadLogItem)
        fun onItemLongClick(position: Int)
        fun onSelectionChanged()
    }

    // Returns the list most recently submitted, in ListAdapter's current order.
    fun items(): List<ReadLogItem> = currentList

    override fun inflate(parent: ViewGroup) =
        ItemReadHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bind(binding: ItemReadHistoryBinding, item: ReadLogItem) {
        CoverImageLoader.loadCover(item.bookId, item.cover, binding.coverView)
        binding.titleView.text = item.title
        binding.chapterView.text = item.chapterTitle
    }

    override fun checkView(binding: ItemReadHistoryBinding) = binding.checkView

    override fun onItemClick(item: ReadLogItem) = listener.onItemClick(item)

    override fun onItemLongClick(position: Int) = listener.onItemLongClick(position)

    override fun onSelectionChanged() = listener.onSelectionChanged()
}
