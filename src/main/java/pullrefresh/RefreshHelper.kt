/*
 * Wraps a swipe layout's refresh listener and its spinner flag.
 */
package pullrefresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh on [layout]: a pull calls [onChanged]; [finish] ends the spinner once the
 * reload is done.
 */
class RefreshHelper(private val layout: SwipeRefreshLayout) {
    var onChanged: (() -> Unit)? = null

    init {
        // onChanged is read at pull time, so it may be set later; while it is null, a pull only
        // starts the spinner.
        layout.setOnRefreshListener { onChanged?.invoke() }
    }

    fun finish() {
        layout.isRefreshing = false
    }
}
