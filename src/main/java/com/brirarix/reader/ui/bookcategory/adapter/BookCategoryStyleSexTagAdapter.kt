/*
 * Shows each row as a tag with a title and an indicator, and marks both active when the row's
 * selectIndex equals the row's own position. Taps are reported to the listener by position, not by
 * row.
 */
package com.brirarix.reader.ui.bookcategory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemBookCategoryStyleSexTagBinding
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment.TagAdapterListener
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import bookcategory.model.BookCategoryRow

class BookCategoryStyleSexTagAdapter(listener: TagAdapterListener) :
    SimpleDiffAdapter<BookCategoryRow, RecyclerView.ViewHolder>(0) {

    val listener: OnTagClickListener = listener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as BookCategoryStyleSexTagViewHolder
        // Every row given to this adapter must be a Header, because any other row fails this cast.
        val item = getItem(position) as BookCategoryRow.Header
        val binding = vh.binding
        binding.titleView.text = item.name
        // Selection comes from the data. A row at position 2 with selectIndex 2 is activated, so
        // moving the selection needs rebound rows with new selectIndex values.
        binding.titleView.isActivated = item.selectIndex == position
        binding.indicatorView.isActivated = item.selectIndex == position
        vh.itemView.setOnClickListener { listener.onTagClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BookCategoryStyleSexTagViewHolder(
            ItemBookCategoryStyleSexTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    fun interface OnTagClickListener {
        fun onTagClick(position: Int)
    }
}
