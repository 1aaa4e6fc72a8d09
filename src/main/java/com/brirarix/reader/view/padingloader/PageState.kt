/*
 * submit follows a fixed order. It snapshots the old list, marks pendingList, and diffs off the
 * main thread. Back on main, it swaps list, clears pendingList and dispatches the changes in one
 * step. filterList is public, and submit never touches it.
 */
package com.brirarix.reader.view.padingloader

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.brirarix.reader.view.padingloader.adapter.BasePageDiffItemCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * The rows of a paged list: [list] shown, [pendingList] while a new list is being diffed, and an
 * optional [filterList] shown instead of [list]. [submit] diffs on [workerDispatcher] and hands
 * the changes to [updateCallback] on [mainDispatcher].
 */
class PageState<T : Any>(
    private val itemCallback: DiffUtil.ItemCallback<Any> = BasePageDiffItemCallback(),
    private val updateCallback: ListUpdateCallback? = null,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    var list: List<T> = emptyList()
        private set
    var filterList: List<T>? = null
    var pendingList: List<T>? = null
        private set

    val currentList: List<T> get() = list

    suspend fun submit(newList: List<T>) {
        // Snapshot, so the diff compares against the list as it was when this submit began.
        val old = list
        // Non-null while a diff is in flight; it is cleared only together with the swap.
        pendingList = newList
        val result = withContext(workerDispatcher) {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = newList.size
                // itemCallback takes Any, so it works for any T without a cast.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    itemCallback.areItemsTheSame(old[oldItemPosition], newList[newItemPosition])
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    itemCallback.areContentsTheSame(old[oldItemPosition], newList[newItemPosition])
            })
        }
        withContext(mainDispatcher) {
            // The list swap and the dispatch happen in the same main-thread block, so the adapter
            // sees the new size together with the notifications. For example, [a,b] becoming
            // [a,c,b] sends one insert at position 1.
            list = newList
            pendingList = null
            updateCallback?.let { result.dispatchUpdatesTo(it) }
        }
    }

    companion object {
        /** Where page loads run when the list has no lifecycle owner. */
        val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
