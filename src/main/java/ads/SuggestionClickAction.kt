/*
 * Function object for suggestion clicks: kind 3 opens the clicked shelf book in the reader from
 * the fragment's activity, marked with the bookshelf source.
 */
package ads

import book.BookRecord
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import launcher.ReadOriginLauncher
import origin.ReadOriginSource

/** A click action; [kind] selects the case. 3: a shelf book among the suggestions opens in the reader. */
class SuggestionClickAction(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Other kinds do nothing; for kind 3 the argument must be a BookRecord, or the cast throws
        // ClassCastException.
        when (kind) {
            3 -> ReadOriginLauncher.launch(
                (target as SearchSuggestionFragment).requireActivity(),
                arg as BookRecord,
                ReadOriginSource.BOOKSHELF
            )
        }
    }
}
