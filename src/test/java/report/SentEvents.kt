/*
 * Splits each logged report line at its first space into the leading text and a JSON object, whose
 * type, data, params and url fill a ReportEvent.
 */
package report

import org.json.JSONObject
import org.robolectric.shadows.ShadowLog

/** The events sent so far in this test as the analytics stand-in logged them, oldest first (ShadowLog starts empty each test). */
fun sentEvents(): List<ReportEvent> = ShadowLog.getLogsForTag("MobclickAgent").map {
    val a = JSONObject(it.msg.substringAfter(' '))
    // A missing or unknown type throws, and an empty or absent url becomes null.
    ReportEvent(
        ReportEventType.valueOf(a.getString("type")), it.msg.substringBefore(' '), a.optJSONObject("data"),
        a.optJSONObject("params")?.let { o -> o.keys().asSequence().associateWith { o.get(it) } }, a.optString("url").ifEmpty { null },
    )
}
