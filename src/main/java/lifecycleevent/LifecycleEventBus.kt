/*
 * Wraps eventbus.observeEvent, so the lifecycle-state filter works the same way.
 */
package lifecycleevent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import event.AppEvent
import eventbus.observeEvent

/** Posts of an app event, delivered to an observer while its owner is at least in a state. */
object LifecycleEventBus {
    fun observe(event: AppEvent, owner: LifecycleOwner, state: Lifecycle.State, observer: (Any?) -> Unit) =
        observeEvent(event, owner, state, observer)
}
