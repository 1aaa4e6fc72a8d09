/*
 * Tracks whether its page has been shown once, and relays load results to listeners.
 */
package lazyfetch

/**
 * Runs [onFirstVisible] the first time its page shows and [onVisibleAgain] each later time.
 */
class LazyDataHelper(private val onFirstVisible: () -> Unit, private val onVisibleAgain: () -> Unit) {
    /**
     * Set before onFirstVisible runs, so a nested onVisible call goes to onVisibleAgain.
     */
    private var loaded = false

    /**
     * Listeners stay for the helper's whole life, because none is ever removed.
     */
    private val stateListeners = ArrayList<(Boolean) -> Unit>()

    /** [listener] hears each end of a load the page reports through [notifyState]. */
    fun addStateListener(listener: (Boolean) -> Unit) {
        stateListeners += listener
    }

    /** The page's load ended: [success] false for a failure. */
    fun notifyState(success: Boolean) {
        // Listeners are called in the order they were added.
        stateListeners.forEach { it(success) }
    }

    /**
     * Nothing resets loaded, so onFirstVisible runs at most once per helper.
     */
    fun onVisible() {
        if (loaded) onVisibleAgain() else {
            loaded = true
            onFirstVisible()
        }
    }
}
