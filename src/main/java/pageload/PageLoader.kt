/*
 * In the fragment's view scope, sets Loading, fetches the repository page, gives a successful
 * result to the adapter, then ends in NotLoading or Error.
 */
package pageload

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.brirarix.reader.ui.booklibrary.IndexBookLibraryBasePageFragment
import com.brirarix.reader.view.padingloader.LoadState
import kotlinx.coroutines.launch

/** Loads a library page's sections into its adapter, reporting the load in [state]. */
object PageLoader {
    fun load(state: MutableLiveData<LoadState>, fragment: IndexBookLibraryBasePageFragment) {
        // This scope is cancelled when the view is destroyed, so no result reaches a dead view.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            state.value = LoadState.Loading
            val result = runCatching { fragment.repository.loadPage() }
            result.onSuccess { fragment.adapter.setItems(it) }
            state.value = if (result.isSuccess) LoadState.NotLoading else LoadState.Error
        }
    }
}
