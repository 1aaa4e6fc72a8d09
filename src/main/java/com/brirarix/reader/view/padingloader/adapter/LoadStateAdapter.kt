/*
 * Shows one footer row while loading or after an error, and none otherwise. Every callback reads
 * the current loadState, and subclasses supply the view type, the holder and the binding for it. A
 * holder created during an error gets a click listener.
 */
package com.brirarix.reader.view.padingloader.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.recycler.CommonLoadStateAdapter
import com.brirarix.reader.view.padingloader.LoadState
import app.welcome.SwitchedActionClickListener

abstract class LoadStateAdapter<VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    companion object {
        /**
         * NotLoading, and any other state, shows no footer.
         */
        fun showsFooter(loadState: LoadState): Boolean {
            return loadState is LoadState.Loading || loadState is LoadState.Error
        }
    }

    var retryAction: (() -> Unit)? = null
    /**
     * A plain field, so a change reaches the list only when the adapter is notified.
     */
    var loadState: LoadState = LoadState.NotLoading

    final override fun getItemCount(): Int {
        // Either 1 or 0, so the position passed to the other callbacks is always 0.
        return if (showsFooter(loadState)) 1 else 0
    }

    final override fun getItemViewType(position: Int): Int {
        return getViewType(loadState)
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        bindLoadState(holder, loadState)
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = createLoadStateViewHolder(parent, loadState)
        // The listener is set only when the holder is created in the Error state, not when an
        // existing holder is rebound to it.
        if (loadState is LoadState.Error) {
            holder.itemView.setOnClickListener(SwitchedActionClickListener(this, 1))
        }
        // An unchecked cast; the holder from createLoadStateViewHolder must be a VH.
        return holder as VH
    }

    abstract fun getViewType(loadState: LoadState): Int

    abstract fun bindLoadState(holder: VH, loadState: LoadState)

    abstract fun createLoadStateViewHolder(
        viewGroup: ViewGroup, loadState: LoadState
    ): CommonLoadStateAdapter.LoadStateViewHolder
}
