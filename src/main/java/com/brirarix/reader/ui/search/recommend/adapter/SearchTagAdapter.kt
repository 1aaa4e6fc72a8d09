/*
 * Shows category tags as text chips and reports a tapped tag to the caller. Each bind sets the tag
 * name and replaces the row's click listener with one that captures the current item, so a
 * recycled holder reports the tag it was last bound to.
 */
package com.brirarix.reader.ui.search.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brirarix.reader.databinding.ItemSearchTagBinding
import com.brirarix.reader.model.bookcategory.BookCategoryItemModel
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter

class SearchTagAdapter(
    val listener: OnTagClickListener
) : SimpleDiffAdapter<BookCategoryItemModel, SearchTagViewHolder>(0) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchTagViewHolder {
        val binding = ItemSearchTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchTagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchTagViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.tag.text = item.name
        holder.itemView.setOnClickListener {
            listener.onTagClick(item)
        }
    }

    fun interface OnTagClickListener {
        fun onTagClick(tag: BookCategoryItemModel)
    }
}
