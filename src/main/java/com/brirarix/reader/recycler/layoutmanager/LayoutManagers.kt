/*
 * Wraps the stock linear and grid layout managers with the same two overrides; the grid form
 * defaults to vertical orientation and never lays out in reverse.
 */
package com.brirarix.reader.recycler.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list layout that survives an adapter changed under a layout pass: the pass is
 * dropped instead of crashing, and no predictive animations run.
 */
class LinearLayoutManagerFixed(context: Context) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught, and it is dropped with nothing logged; any
            // other exception still propagates.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    /**
     * False makes RecyclerView skip predictive pre-layout, so item changes animate without it.
     */
    override fun supportsPredictiveItemAnimations() = false
}

/** The grid form of [LinearLayoutManagerFixed]. */
class GridLayoutManagerFixed @JvmOverloads constructor(
    context: Context,
    spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL,
) : GridLayoutManager(context, spanCount, orientation, false) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Same guard as the linear form.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    override fun supportsPredictiveItemAnimations() = false
}
