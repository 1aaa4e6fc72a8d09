/*
 * Draws the single footer row of a paged list from a LoadState: setState decides whether row 0 is
 * inserted, removed or rebound, and the base adapter then uses the view type, creation and binding
 * overrides below.
 */
package com.brirarix.reader.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.adapter.LoadStateAdapter

/**
 * The paged lists' common load-more footer: a spinner while the next page loads, the retry
 * text after a failed page (a tap retries, see [LoadStateAdapter]).
 */
class CommonLoadStateAdapter : LoadStateAdapter<CommonLoadStateAdapter.LoadStateViewHolder>() {
    class LoadStateViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Shows [state]: the footer comes, goes or changes. */
    fun setState(state: LoadState) {
        val before = showsFooter(loadState)
        val after = showsFooter(state)
        val changed = state != loadState
        /**
         * Stored before the notify calls, so whatever they trigger sees the new state.
         */
        loadState = state
        when {
            before && !after -> notifyItemRemoved(0)
            !before && after -> notifyItemInserted(0)
            // A footer shown both before and after with an equal state, e.g. Loading to Loading,
            // notifies nothing.
            after && changed -> notifyItemChanged(0)
        }
    }

    /**
     * Error alone gets view type 1, so switching between loading and error also switches the
     * holder type.
     */
    override fun getViewType(loadState: LoadState) = if (loadState == LoadState.Error) 1 else 0

    override fun bindLoadState(holder: LoadStateViewHolder, loadState: LoadState) {
        // Spinner and retry text are exclusive: exactly one of them shows.
        holder.itemView.findViewById<View>(R.id.progress_view).isVisible = loadState != LoadState.Error
        holder.itemView.findViewById<TextView>(R.id.retry_view).isVisible = loadState == LoadState.Error
    }

    override fun createLoadStateViewHolder(viewGroup: ViewGroup, loadState: LoadState) =
        LoadStateViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_load_state, viewGroup, false))
}
