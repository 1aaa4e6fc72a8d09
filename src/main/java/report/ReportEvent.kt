/*
 * send passes the event id to MobclickAgent's object-event call, with a map of the type name, the
 * data, the params as a JSON object and the URL path. The companion send only calls it.
 */
package report

import com.brirarix.reader.KMApplication
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

/**
 * An analytics event. send() hands it to the analytics SDK, which uploads it.
 */
class ReportEvent(
    val type: ReportEventType = ReportEventType.EVENT,
    val eventId: String,
    val data: JSONObject? = null,
    val params: Map<String, Any?>? = null,
    val urlPath: String? = null,
) {
    fun send() {
        MobclickAgent.onEventObject(
            KMApplication.instance(),
            eventId,
            mapOf("type" to type.name, "data" to data, "params" to params?.let { JSONObject(it) }, "url" to urlPath),
        )
    }

    companion object {
        fun send(event: ReportEvent) = event.send()
    }
}
