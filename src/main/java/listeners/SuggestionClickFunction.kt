package listeners

import com.brirarix.reader.model.search.SearchSuggestionModel
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import navigation.Router

/** A suggestion callback; [kind] selects the case. 4: a suggested book opens in the reader. */
class SuggestionClickFunction(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Any kind other than 4 does nothing.
        when (kind) {
            4 -> {
                // target must be a SearchSuggestionFragment whose activity is a Router; otherwise
                // the casts throw.
                val fragment = target as SearchSuggestionFragment
                // A suggestion without a book does nothing.
                val book = (arg as SearchSuggestionModel).book ?: return
                (fragment.requireActivity() as Router).readBook(book.id, fromPage = "7")
            }
        }
    }
}
