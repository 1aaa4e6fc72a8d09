/*
 * invoke casts target by kind and hands the argument on; kinds other than 4 do nothing.
 */
package app.callback

import com.brirarix.reader.model.search.SearchSuggestionModel
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import navigation.Router

/** A click callback; [kind] selects the case. 4: a suggested word is searched. */
class ClickSwitchFunction(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // arg must be a SearchSuggestionModel and the hosting activity a Router; the search is
            // sent with fromType "7".
            4 -> {
                val fragment = target as SearchSuggestionFragment
                (fragment.requireActivity() as Router).search((arg as SearchSuggestionModel).word, fromType = "7")
            }
        }
    }
}
