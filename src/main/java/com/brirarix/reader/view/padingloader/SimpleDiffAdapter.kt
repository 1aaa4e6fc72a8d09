/*
 * AsyncListDiffer diffs each submitted list on a background thread and notifies this adapter on
 * the main thread. Rows compare with == for both identity and content, so a changed row shows as a
 * remove plus an insert rather than a change.
 */
package com.brirarix.reader.view.padingloader

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are diffed by equality when a new list is submitted. [flags] is not
 * read.
 */
abstract class SimpleDiffAdapter<T : Any, VH : RecyclerView.ViewHolder>(val flags: Int) : RecyclerView.Adapter<VH>() {

    private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    })

    val currentList: List<T> get() = differ.currentList

    /**
     * null clears the list. A new list is diffed asynchronously, so currentList changes later, not
     * when this call returns.
     */
    fun submitList(list: List<T>?) = differ.submitList(list)

    /**
     * Reads the differ's list, so positions match what the adapter has already announced.
     */
    fun getItem(position: Int): T = differ.currentList[position]

    override fun getItemCount() = differ.currentList.size
}
