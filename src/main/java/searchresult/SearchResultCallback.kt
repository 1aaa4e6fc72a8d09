/*
 * Invoked with the callback's argument, it switches on kind; any kind other than 2 does nothing.
 */
package searchresult

import book.BookRecord
import com.brirarix.reader.ui.search.result.SearchResultFragment
import launcher.ReadOriginLauncher
import origin.ReadOriginSource

/** A search result callback; [kind] selects the case. 2: a tapped result opens in the reader. */
class SearchResultCallback(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // The casts expect a SearchResultFragment target and a BookRecord argument, and throw
            // otherwise.
            2 -> ReadOriginLauncher.launch(
                (target as SearchResultFragment).requireActivity(),
                arg as BookRecord,
                ReadOriginSource.SEARCH_RESULT
            )
        }
    }
}
