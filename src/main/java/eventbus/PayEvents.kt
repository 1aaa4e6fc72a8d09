/*
 * Pay results have no replay; one buffer slot lets tryEmit succeed with one unread result pending.
 */
package eventbus

import kotlinx.coroutines.flow.MutableSharedFlow

/** The app's event flows by subject. */
object EventBus {
    object Pay {
        /** Pay results: true when the order was paid. */
        val result = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    }
}
