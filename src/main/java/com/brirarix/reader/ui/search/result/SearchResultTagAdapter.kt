/*
 * Binds tag rows from the list that SimpleDiffAdapter diffs. Each icon loads through Glide with a
 * listener that holds the row. Each bind sets a click dispatcher that carries the item to the
 * callback the owner passed in.
 */
package com.brirarix.reader.ui.search.result

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.reader.callbacks.ClickDispatcher
import app.search.SearchResultTagIconListener
import com.brirarix.reader.databinding.ItemSearchResultTagBinding
import com.brirarix.reader.model.search.BookSearchResultTagItemModel
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter
import com.bumptech.glide.Glide

/** The category tags above the results: icon and name; a tap gives id and name to [callback]. */
class SearchResultTagAdapter(private val callback: (Any?, Any?) -> Any?) :
    SimpleDiffAdapter<BookSearchResultTagItemModel, SearchResultTagViewHolder>(0) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SearchResultTagViewHolder(ItemSearchResultTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SearchResultTagViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.nameView.text = item.name
        // Loading into the same view cancels its previous request, so a recycled row does not show
        // an earlier tag's icon.
        Glide.with(holder.binding.ivTagIcon).load(item.icon)
            .listener(SearchResultTagIconListener(holder))
            .into(holder.binding.ivTagIcon)
        // Replaced on every bind, so a tap reports the item the row now shows.
        holder.itemView.setOnClickListener(ClickDispatcher(2, callback, item))
    }
}

/** A result tag row. */
class SearchResultTagViewHolder(val binding: ItemSearchResultTagBinding) : RecyclerView.ViewHolder(binding.root)
