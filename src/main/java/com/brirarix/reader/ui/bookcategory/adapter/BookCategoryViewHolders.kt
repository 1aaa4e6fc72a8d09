package com.brirarix.reader.ui.bookcategory.adapter

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemBookCategoryStyleHeaderBinding
import com.brirarix.reader.databinding.ItemBookCategoryStyleSexTagBinding
import com.brirarix.reader.databinding.ItemBookCategoryStyleTwoBinding

/** A group's header row of the category grid. */
class BookCategoryStyleHeaderViewHolder(val binding: ItemBookCategoryStyleHeaderBinding) : RecyclerView.ViewHolder(binding.root)

/** A category cell of the category grid. */
class BookCategoryStyleTwoViewHolder(val binding: ItemBookCategoryStyleTwoBinding) : RecyclerView.ViewHolder(binding.root)

/** A side tag (a group) of the category page. */
class BookCategoryStyleSexTagViewHolder(val binding: ItemBookCategoryStyleSexTagBinding) : RecyclerView.ViewHolder(binding.root)
