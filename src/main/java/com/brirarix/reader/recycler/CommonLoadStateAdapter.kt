package com.brirarix.reader.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The paged lists' common load-more footer; so far only its view holder is needed.
 */
class CommonLoadStateAdapter {
    class LoadStateViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
