/*
 * A weak map gives each adapter object one helper, created on first request. trigger marks the
 * helper pending and runs the deferred action on it. bind suspends a caller until the helper's
 * callback is invoked, storing the owner as the payload. refresh and attach only wire a state view
 * to a reload.
 */
package readmode

import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.view.emptyview.EmptyView
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import reader.page.flip.DeferredAction
import state.StateViewHelper

/**
 * A list's read-mode trigger: a one-shot that calls [callback] with [payload] once while
 * [enabled] (run by DeferredAction kind 11). One helper per list adapter.
 */
class ReadModeHelper {
    val triggered = AtomicBoolean(false)
    val enabled = AtomicBoolean(true)
    val pending = AtomicBoolean(false)
    var callback: Callback? = null
    var payload: Any? = null

    fun interface Callback {
        fun onTrigger(payload: Any?)
    }

    companion object {
        /**
         * Weak keys let a helper go once its adapter is no longer referenced; access is
         * synchronized on the map.
         */
        private val helpers = WeakHashMap<Any, ReadModeHelper>()

        /** The helper of list [adapter]. */
        fun of(adapter: Any): ReadModeHelper = synchronized(helpers) { helpers.getOrPut(adapter) { ReadModeHelper() } }

        /** The list [adapter] has its rows: its trigger fires (once). */
        fun trigger(adapter: Any) {
            val helper = of(adapter)
            helper.pending.set(true)
            DeferredAction(helper, 11)()
        }

        /** Waits, as [owner]'s, until [helper] fires (at once if it already has). */
        suspend fun bind(helper: ReadModeHelper, owner: Any) {
            if (helper.triggered.get()) return
            suspendCancellableCoroutine { cont ->
                helper.payload = owner
                // The callback resumes only an active continuation, so a second call, or a call
                // after cancellation, does nothing.
                helper.callback = Callback { if (cont.isActive) cont.resume(Unit) }
                // Cancellation clears the callback, so the helper stops referring to the waiting
                // coroutine.
                cont.invokeOnCancellation { helper.callback = null }
            }
        }

        /** A page reloads: its state view shows the loading (see [StateViewHelper.refresh]). */
        fun refresh(stateView: EmptyView) = StateViewHelper.refresh(stateView)

        /** The green-mode page's state view: its reconnect loads the page again. */
        fun attach(stateView: EmptyView, fragment: GreenModePageFragment) {
            stateView.setReconnectClickListener { fragment.loadData() }
        }
    }
}
