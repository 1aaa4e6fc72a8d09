/*
 * Reports ad business logs and not-exposed ad statistics as AD_BIZ_LOG report events, and holds
 * one shared AdEventTracker for SDK callers. Both reporting methods build a ReportEvent and send
 * it at once, so neither keeps state between calls.
 */
package ads

import android.text.TextUtils
import org.json.JSONObject
import report.ReportEvent
import report.ReportEventType

object AdLog {
    @JvmField
    val tracker = AdEventTracker()

    @JvmStatic
    fun logBiz(tag: String?, msg: String?, exp: String? = null) {
        // Tracking ("埋点") logs without an exception are not reported
        if ((exp != null || TextUtils.isEmpty(tag) || (tag?.contains("埋点") != true)).not()) {
            return
        }
        // msg falls back to an empty string so the key is always present, while exp is added only
        // when given.
        val data = JSONObject()
        data.put("msg", msg ?: "")
        if (exp != null) {
            data.put("exp", exp)
        }
        ReportEvent(ReportEventType.AD_BIZ_LOG, tag.orEmpty(), data).send()
    }

    @JvmStatic
    fun logAdNotExpose(
        adType: String?,
        createAdTime: Long,
        hideReason: String,
        scrollIdx: Int,
        isCallback: Boolean,
        isExpose: Boolean,
        isClick: Boolean
    ) {
        // Statistics go out as params under one fixed event name, with the ad type carried only in
        // the from field.
        ReportEvent(
            ReportEventType.AD_BIZ_LOG, "KMLogAd_AdsNotExpose", params = mapOf(
                "from" to adType,
                "create_dur" to createAdTime,
                "hide_reason" to hideReason,
                "page_idx" to scrollIdx,
                "has_ads" to isCallback,
                "is_expose" to isExpose,
                "is_click" to isClick
            )
        ).send()
    }


}
