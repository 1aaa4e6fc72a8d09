/*
 * Works out when a self-running view may run, combining attachment, view and window visibility,
 * lifecycle state and a caller-supplied check into active. update is the single place where active
 * changes, and it reports each real change through onActiveChanged. attach swaps the lifecycle
 * observer, so only the latest lifecycle is followed. attached and windowVisible are public and
 * can be set from outside, and update must then be called for the change to count.
 */
package visibility

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver

/**
 * Tells a self-running view when it may run: [active] while it is attached, shown, in a visible
 * window, its lifecycle at least STARTED and [canRun] answers true. [onActiveChanged] hears each
 * change (never from the constructor).
 */
class AutoFlipController(
    initial: Boolean,
    private val onActiveChanged: (Boolean) -> Unit,
    private val canRun: () -> Any?,
) {
    /**
     * Starts at initial without a report, so the first update that disagrees with it reports.
     */
    var active = initial
        private set
    var attached = false
    var windowVisible = false
    private var viewVisible = false
    private var lifecycle: Lifecycle? = null
    var lifecycleObserver: LifecycleObserver? = null
        private set

    /** [view] is now in a window; [lifecycle] (its owner's) is followed from here on. */
    fun attach(view: View, lifecycle: Lifecycle?) {
        attached = true
        viewVisible = view.isShown
        windowVisible = view.windowVisibility == View.VISIBLE
        // Removes the observer from the previously followed lifecycle first, so repeated attach
        // calls never leave two observers running.
        lifecycleObserver?.let { this.lifecycle?.removeObserver(it) }
        this.lifecycle = lifecycle
        // Any lifecycle event re-evaluates active; adding the observer can already deliver the
        // events up to the current state.
        lifecycleObserver = LifecycleEventObserver { _, _ -> update() }.also { lifecycle?.addObserver(it) }
        update()
    }

    fun onViewVisibilityChanged(view: View, visibility: Int) {
        // isShown also needs every ancestor to be visible, so a visible view inside a hidden
        // parent counts as not shown.
        viewVisible = visibility == View.VISIBLE && view.isShown
        update()
    }

    /** Works out [active] again and reports a change. */
    fun update() {
        // With no lifecycle, the check counts as started and is decided by the other conditions.
        val started = lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: true
        // canRun must return exactly true; null or any non-Boolean result keeps the view inactive.
        val now = attached && viewVisible && windowVisible && started && canRun() == true
        if (now != active) {
            active = now
            onActiveChanged(now)
        }
    }
}
