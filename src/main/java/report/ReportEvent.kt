package report

import logging.Logger
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * An analytics event. send() puts it on the upload queue, oldest first.
 */
class ReportEvent(
    val type: ReportEventType = ReportEventType.EVENT,
    val eventId: String,
    val data: JSONObject? = null,
    val params: Map<String, Any?>? = null,
    val urlPath: String? = null,
) {
    fun send() {
        queue.add(this)
        Logger.d("ReportEvent", "$type $eventId params=$params data=$data url=$urlPath")
    }

    companion object {
        /** Events sent and not yet uploaded. */
        val queue = ConcurrentLinkedQueue<ReportEvent>()

        fun send(event: ReportEvent) = event.send()
    }
}
