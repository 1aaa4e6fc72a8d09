/*
 * Carries a finished-task id and a shared flow on which these events are broadcast to collectors.
 */
package webevent

import kotlinx.coroutines.flow.MutableSharedFlow

/** A welfare task the app finished for the web page ([taskId] as the page named it). */
data class WebTaskEvent(val taskId: String) {
    /**
     * With no replay, events emitted while nobody collects are lost; up to 8 can wait for slow
     * collectors without suspending the emitter.
     */
    companion object {
        /** Finished tasks, for the web pages that show them. */
        val events = MutableSharedFlow<WebTaskEvent>(extraBufferCapacity = 8)
    }
}
