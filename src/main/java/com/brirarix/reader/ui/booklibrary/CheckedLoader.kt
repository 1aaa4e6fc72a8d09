/*
 * Fetches the checked list and shows the outcome in the fragment's empty view; a failure also arms
 * the reconnect button to run a fresh loader that shows both loading and error. ItemClickListener
 * opens a tapped book.
 */
package com.brirarix.reader.ui.booklibrary

import api.ApiServiceProvider
import api.orThrow
import com.brirarix.qushu.R
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.view.emptyview.EmptyView
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import launcher.ReadOriginLauncher
import origin.ReadOriginSource

/**
 * Loads the "checked" list into [fragment]'s adapter. [initialLoad] shows the loading when
 * [notifyLoading], and on a failure (when [notifyError]) the error, whose reconnect loads again.
 */
class CheckedLoader(private val fragment: BookLibraryChecked) {
    suspend fun initialLoad(notifyLoading: Boolean, notifyError: Boolean) {
        // Without a view, or without empty_view in it, nothing loads.
        val stateView = fragment.view?.findViewById<EmptyView>(R.id.empty_view) ?: return
        if (notifyLoading) stateView.showLoading(true)
        val result = runCatching { ApiServiceProvider.libraryApi().checked().orThrow() }
        result.onSuccess {
            fragment.adapter.submitList(it)
            // The list is submitted even when empty; only the empty view differs.
            if (it.isEmpty()) stateView.showEmpty() else stateView.showContent()
        }
        result.onFailure {
            // With notifyError false, a failure only shows the content, keeping whatever list the
            // adapter had.
            if (notifyError) stateView.showError() else stateView.showContent()
            stateView.setReconnectClickListener {
                // Uses the fragment's own lifecycle scope, not the view's; every retry shows both
                // loading and error.
                fragment.lifecycleScope.launch { CheckedLoader(fragment).initialLoad(notifyLoading = true, notifyError = true) }
            }
        }
    }
}

/** A tap on a book of the "checked" list: the reader opens it. */
class ItemClickListener(private val fragment: BookLibraryChecked) {
    fun onItemClick(book: BookLibraryChildModel) {
        ReadOriginLauncher.launch(fragment.requireActivity(), book.id, ReadOriginSource.BOOK_LIBRARY)
    }
}
