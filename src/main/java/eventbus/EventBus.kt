/*
 * Wraps LiveEventBus, using AppEvent.key as the channel name.
 */
package eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus
import event.AppEvent

/** Calls [block] with each post of [event] that comes while [owner] is at least [minState]. */
fun observeEvent(event: AppEvent, owner: LifecycleOwner, minState: Lifecycle.State, block: (Any?) -> Unit) {
    LiveEventBus.get<Any?>(event.key).observe(owner) {
        // The state is checked at delivery, so a post that arrives while the owner is below
        // minState is skipped, not held for later.
        if (owner.lifecycle.currentState.isAtLeast(minState)) block(it)
    }
}
