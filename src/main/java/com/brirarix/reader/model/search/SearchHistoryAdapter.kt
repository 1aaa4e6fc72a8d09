/*
 * Shows search keywords as a diffed list, one text row per keyword. Each tap goes through a
 * SearchClickListener that is given the adapter and the keyword. The click callback lives in
 * onItemClick, aliased by listener, and bindLifecycle clears it when the owner is destroyed.
 */
package com.brirarix.reader.model.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchClickListener
import com.brirarix.reader.databinding.ItemSearchHistoryBinding
import com.brirarix.reader.view.padingloader.SimpleDiffAdapter

/** The searched keywords; a tap hands the keyword to [onItemClick]. */
class SearchHistoryAdapter(onHistoryClick: ((String) -> Unit)? = null) :
    SimpleDiffAdapter<String, SearchHistoryAdapter.Holder>(0) {

    var onItemClick: ((String) -> Unit)? = onHistoryClick

    /** [onItemClick] under its other name. */
    var listener: ((String) -> Unit)? by this::onItemClick

    /** Drops the click callback (and the screen it reaches) once [owner] is destroyed. */
    fun bindLifecycle(owner: LifecycleOwner): SearchHistoryAdapter = apply {
        // Returns the adapter itself, so the call can be chained after construction.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) onItemClick = null
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSearchHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val keyword = getItem(position)
        holder.binding.root.text = keyword
        // A new listener per bind carries this row's keyword, so a recycled row never reports an
        // old one. It receives the adapter, not a copy of the current callback.
        holder.itemView.setOnClickListener(SearchClickListener(0, this, keyword))
    }

    class Holder(val binding: ItemSearchHistoryBinding) : RecyclerView.ViewHolder(binding.root)
}
