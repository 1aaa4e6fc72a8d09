/*
 * Base for adapters whose whole list is swapped at once; subclasses supply the views and the
 * ConcatAdapter config, and the count always follows the last list given.
 */
package com.brirarix.reader.recycler

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain list adapter over [items]; [setItems] replaces them all. [concatConfig] is the config
 * of the ConcatAdapter it is placed in.
 */
abstract class PageRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Any> = emptyList()
        private set

    abstract val concatConfig: ConcatAdapter.Config

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<Any>) {
        items = list
        // A full redraw with no diffing; the list is held as passed, not copied.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
