/*
 * Lists read-log entries as cover-and-title cells in a diffing ListAdapter. Entries are matched by
 * book id and rebound only when they are not equal, so a refreshed log that reorders books moves
 * the cells instead of rebinding them all. Each cell's click listener is a dispatcher built from
 * this adapter and the entry.
 */
package com.brirarix.reader.ui.self.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.reader.callbacks.ClickDispatcher
import book.BookRecord
import com.brirarix.reader.databinding.ItemSelfReadLogBinding
import com.bumptech.glide.Glide
import readlog.ReadLogModel.ReadLogItem

/** The "me" page's read-log cells (cover, title); a tap reopens the book through [itemListener]. */
class SelfReadLogAdapter(val itemListener: ItemListener) :
    ListAdapter<ReadLogItem, SelfReadLogAdapter.Holder>(Diff) {

    /**
     * Implemented by SelfReadLogClickAction, which forwards the record to the "me" page's
     * listener.
     */
    interface ItemListener {
        fun onItemClick(record: BookRecord)
    }

    class Holder(val binding: ItemSelfReadLogBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSelfReadLogBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.titleView.text = item.title
        /**
         * Glide is tied to the cover view, so a recycled cell's earlier load is replaced by this
         * one.
         */
        Glide.with(holder.binding.coverView).load(item.cover).into(holder.binding.coverView)
        holder.binding.root.setOnClickListener(ClickDispatcher(3, this, item))
    }

    private object Diff : DiffUtil.ItemCallback<ReadLogItem>() {
        /**
         * The same book id means the same cell, even if its title or cover changed.
         */
        override fun areItemsTheSame(a: ReadLogItem, b: ReadLogItem) = a.bookId == b.bookId
        /**
         * Full equality decides whether a matched cell is rebound.
         */
        override fun areContentsTheSame(a: ReadLogItem, b: ReadLogItem) = a == b
    }
}
