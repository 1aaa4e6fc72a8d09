/*
 * Sends account events as report events without parameters. The ad SDK's timing callback only
 * writes to logcat and reports nothing.
 */
package tracker

import android.util.Log
import cache.AdDownloadTask
import event.AdTimerType
import event.EventRecord
import report.ReportEvent
import report.ReportEventType

/** Analytics of account state, and the ad SDK's timing events (logged only). */
object EventTracker {
    /** The fetched VIP info shows a VIP or a subscription period. */
    fun onVipChanged() {
        ReportEvent(ReportEventType.EVENT, "vip_changed").send()
    }

    /** Sends [record] as an analytics event. */
    fun track(record: EventRecord) {
        // Only the record's event name is sent.
        ReportEvent(ReportEventType.EVENT, record.eventName).send()
    }

    @JvmStatic
    fun track(task: AdDownloadTask?, type: AdTimerType, params: HashMap<String, String>, interactionType: Int) {
        // The task and the params map are formatted with their toString, and an interpolated null
        // task prints as null.
        Log.i("EventTracker", "$type $params task=$task type=$interactionType")
    }
}
