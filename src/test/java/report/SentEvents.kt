package report

import org.json.JSONObject
import org.robolectric.shadows.ShadowLog

/** An event as the analytics stand-in logged it. */
class SentEvent(val eventId: String, attributes: JSONObject) {
    val type = ReportEventType.valueOf(attributes.getString("type"))
    val data: JSONObject? = attributes.optJSONObject("data")
    val urlPath: String? = attributes.optString("url").ifEmpty { null }
    val params: Map<String, Any?>? = attributes.optJSONObject("params")?.let { o -> o.keys().asSequence().associateWith { o.get(it) } }
}

/** The events sent so far in this test, oldest first (ShadowLog starts empty each test). */
fun sentEvents(): List<SentEvent> = ShadowLog.getLogsForTag("MobclickAgent").map {
    SentEvent(it.msg.substringBefore(' '), JSONObject(it.msg.substringAfter(' ')))
}
