/*
 * Matches rows by equality but always reports their contents as changed, so matched rows are still
 * rebound.
 */
package com.brirarix.reader.view.padingloader.adapter

import androidx.recyclerview.widget.DiffUtil

class BasePageDiffItemCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = false
}
