/*
 * Adapts a two-argument callback so that the stored kind chooses which action the stored target
 * performs.
 */
package viewcallbacks

import app.callback.EventSwitchFunction
import com.brirarix.reader.ui.search.recommend.SearchRecommendFragment

/**
 * A two-argument view callback; [kind] selects the case. 1: a recommended tag (id, name) of the
 * search page, whose name is searched (EventSwitchFunction 3).
 */
class ViewCallbacks(val target: Any, val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(id: Any?, name: Any?) {
        when (kind) {
            // Any other kind matches no branch and does nothing; the cast throws
            // ClassCastException when target is another type.
            1 -> EventSwitchFunction(target as SearchRecommendFragment, 3)(name)
        }
    }
}
