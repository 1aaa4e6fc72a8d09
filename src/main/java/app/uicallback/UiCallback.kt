/*
 * A single function object that dispatches on kind to one of two UI actions. It casts target and
 * arg to the types that kind expects.
 */
package app.uicallback

import com.brirarix.reader.ui.search.recommend.component.SearchHistoryComponent
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.adapter.PageLoaderAdapter

/**
 * A one-argument callback; [kind] selects the case. 5: a paged adapter's state listener, which
 * keeps the adapter's [PageLoaderAdapter.loadState]. 1: a search history keyword tap, which
 * searches it.
 */
class UiCallback(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Any other kind does nothing. A target or arg of another type than its kind expects
        // throws ClassCastException.
        when (kind) {
            1 -> (target as SearchHistoryComponent).listener.getRouter().search(arg as String, fromType = "7.3")
            5 -> (target as PageLoaderAdapter<*, *>).loadState = arg as LoadState
        }
    }
}
