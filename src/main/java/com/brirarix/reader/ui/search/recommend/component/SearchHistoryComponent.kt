/*
 * Drives the search history block. setup attaches the binding and the list adapter, and after that
 * showHistory hides or shows the block depending on whether there are any entries. The adapter is
 * built on first use and bound to the lifecycle from the Callbacks scope, and tapping an entry
 * starts a search for that text through the Callbacks router.
 */
package com.brirarix.reader.ui.search.recommend.component

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.brirarix.reader.databinding.IncludeSearchHistoryLayoutBinding
import com.brirarix.reader.model.search.SearchHistoryAdapter
import com.brirarix.reader.ui.base.BaseContract
import navigation.Router

class SearchHistoryComponent(
    val listener: Callbacks
) : BaseContract.ComponentBinding<IncludeSearchHistoryLayoutBinding>() {

    private val adapter: SearchHistoryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchHistoryAdapter(
            onHistoryClick = {
                listener.getRouter().search(it, fromType = "7.3")
            }
        ).bindLifecycle(listener.getScope())
    }

    /** Attaches the binding and puts the history adapter on its list. */
    fun setup(binding: IncludeSearchHistoryLayoutBinding, owner: LifecycleOwner) {
        onViewBinding(binding, owner)
        binding.list.adapter = adapter
    }

    fun showHistory(history: List<String>?) {
        if (history.isNullOrEmpty()) {
            // The binding is force-unwrapped here, so setup must run first. An empty list is still
            // submitted so that no old entries stay in the adapter.
            viewBinding!!.root.visibility = View.GONE
            adapter.submitList(ArrayList())
        } else {
            viewBinding!!.root.visibility = View.VISIBLE
            adapter.submitList(history)
            // After new history is submitted, the list returns to its first entry.
            viewBinding?.list?.scrollToPosition(0)
        }
    }

    interface Callbacks {
        fun getScope(): LifecycleOwner
        fun getRouter(): Router
    }
}
