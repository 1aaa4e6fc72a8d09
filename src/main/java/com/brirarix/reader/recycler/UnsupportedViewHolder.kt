/*
 * Builds a placeholder row holder; ViewHolderCreator.of and the companion's create both inflate
 * the same layout into a new holder.
 */
package com.brirarix.reader.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R

/** The row shown for a kind of item this version cannot show (item_unsupported). */
class UnsupportedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    object ViewHolderCreator {
        fun of(parent: ViewGroup) = create(parent)
    }

    companion object {
        /**
         * Inflated with the parent's layout params but not attached; the RecyclerView attaches it.
         */
        fun create(parent: ViewGroup) =
            UnsupportedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_unsupported, parent, false))
    }
}
