package com.brirarix.reader.ui.search.recommend.adapter

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemBookstoreDoubleColumnNumberBinding
import com.brirarix.reader.databinding.ItemSearchTagBinding

/** A recommended tag row. */
class SearchTagViewHolder(val binding: ItemSearchTagBinding) : RecyclerView.ViewHolder(binding.root)

/** A ranked recommended book. */
class RecommendBookViewHolder(val binding: ItemBookstoreDoubleColumnNumberBinding) : RecyclerView.ViewHolder(binding.root)
