/*
 * Shaped as a suspend function of a scope so it can be passed where a launch block is expected;
 * the scope itself is not used.
 */
package leaderboard

import api.ApiServiceProvider
import api.orThrow
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import kotlinx.coroutines.CoroutineScope

/** Loads [fragment]'s leaderboard into its list; the state view shows the loading and errors. */
class LoadLeaderboardCoroutine(private val fragment: FullLeaderboardPageFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stateView = fragment.binding.emptyView
        stateView.showLoading(true)
        // orThrow turns a failed result into an exception, so any failure, network or backend,
        // ends in onFailure.
        runCatching { ApiServiceProvider.libraryApi().rankBooks(fragment.rankType).orThrow() }
            .onSuccess { books ->
                fragment.adapter.setItems(books)
                // An empty success still replaces the adapter's items, clearing the list, and then
                // shows the empty state.
                if (books.isEmpty()) stateView.showEmpty() else stateView.showContent()
            }
            .onFailure { stateView.showError() }
    }
}
