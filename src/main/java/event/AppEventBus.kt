package event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The app's in-process event bus: whoever collects [events] while an event is posted gets it. */
class AppEventBus {
    /**
     * There is no replay, so a collector gets only later posts. When the slowest collector is 16
     * events behind, tryEmit fails and the post is lost, as it is when nobody collects.
     */
    private val flow = MutableSharedFlow<Any?>(extraBufferCapacity = 16)

    val events: SharedFlow<Any?> = flow

    fun post(event: Any?) {
        flow.tryEmit(event)
    }

    companion object {
        val shared = AppEventBus()
    }
}
