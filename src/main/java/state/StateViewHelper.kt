/*
 * Puts a list page's empty view into its loading state and, for a retry, starts the category
 * fragment's load right after.
 */
package state

import com.brirarix.reader.ui.classify.ClassifyFragment
import com.brirarix.reader.view.emptyview.EmptyView

/** The state views of the list pages. */
object StateViewHelper {
    /** A load starts: the state view shows the loading. */
    fun refresh(stateView: EmptyView) = stateView.showLoading(true)

    /** After an error: the loading shows and the category's books load again. */
    fun reload(stateView: EmptyView, fragment: ClassifyFragment) {
        // The loading view replaces the error view before the new load begins.
        refresh(stateView)
        fragment.loadData()
    }
}
