/*
 * Supplies exactly one tile with no data. Its view and click are set up once when the holder is
 * created, and binding has nothing to do. The click goes through ViewClickDispatcher built with
 * this adapter.
 */
package com.brirarix.reader.ui.bookshelf.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads.ViewClickDispatcher
import com.brirarix.reader.databinding.ItemBookShelfAddBinding

/** The shelf grid's last tile, a "+": a tap calls [listener]. */
class BookShelfAddAdapter(val listener: Listener) : RecyclerView.Adapter<BookShelfAddAdapter.Holder>() {

    interface Listener {
        fun onAddClick()
    }

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemBookShelfAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Set per created holder rather than per bind, since the tile never changes.
        binding.root.setOnClickListener(ViewClickDispatcher(this, 4))
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = Unit

    class Holder(binding: ItemBookShelfAddBinding) : RecyclerView.ViewHolder(binding.root)
}
