/*
 * Forwards ad SDK events to the app's report pipeline, choosing the report type by category and
 * dropping events whose category is null or unrecognized.
 */
package ads

import android.text.TextUtils
import com.brirarix.ad.sdk.IEventTracker
import org.json.JSONObject
import report.ReportEvent
import report.ReportEventType

class AdEventTracker : IEventTracker {

    override fun onEvent(category: String?, event: String?, msg: String?, data: JSONObject?) {
        if (null == category) {
            return
        }
        if (TextUtils.equals("ad_track", category)) {
            // Only ad_track events pass msg along, as urlPath; a null event name is sent as an
            // empty string in both branches.
            ReportEvent(ReportEventType.AD_TRACK, event.orEmpty(), data, urlPath = msg).send()
        } else if (TextUtils.equals("ad_log", category)) {
            ReportEvent(ReportEventType.AD_LOG, event.orEmpty(), data).send()
        }
    }


}
