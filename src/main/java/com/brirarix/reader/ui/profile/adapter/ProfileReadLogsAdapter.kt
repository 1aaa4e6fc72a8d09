/*
 * Shows read-log items through ListAdapter, which diffs each submitted list using Diff and rebinds
 * only the rows that changed. Each bind sets a new click listener that turns the item into a
 * BookRecord at tap time and hands it to itemListener. onItemClick wraps that same listener in a
 * typed form and is null while no listener is set.
 */
package com.brirarix.reader.ui.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import book.BookRecord
import com.brirarix.reader.databinding.ItemSelfReadLogBinding
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import readlog.ReadLogModel.ReadLogItem

/**
 * The profile's read-log grid cells (cover, title). A tap gives the log's book to [itemListener];
 * [scope] is the owner's scope (the view's).
 */
class ProfileReadLogsAdapter(val scope: CoroutineScope? = null) :
    ListAdapter<ReadLogItem, ProfileReadLogsAdapter.Holder>(Diff) {

    /** Called with the tapped log's BookRecord. */
    var itemListener: ((Any?) -> Any?)? = null

    /** The same tap as a BookRecord callback. */
    val onItemClick: ((BookRecord) -> Unit)?
        get() = itemListener?.let { listener -> { record: BookRecord -> listener(record); Unit } }

    class Holder(val binding: ItemSelfReadLogBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSelfReadLogBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.titleView.text = item.title
        Glide.with(holder.binding.coverView).load(item.cover).into(holder.binding.coverView)
        /**
         * Set on every bind, so a recycled row always reports the item it now shows; with no
         * listener the tap is ignored.
         */
        holder.binding.root.setOnClickListener { itemListener?.invoke(item.toBookRecord()) }
    }

    private object Diff : DiffUtil.ItemCallback<ReadLogItem>() {
        /**
         * Rows match by bookId, so a new title or cover for the same book is an update, not a
         * removal and insertion; content equality uses the item's equals.
         */
        override fun areItemsTheSame(a: ReadLogItem, b: ReadLogItem) = a.bookId == b.bookId
        override fun areContentsTheSame(a: ReadLogItem, b: ReadLogItem) = a == b
    }
}
