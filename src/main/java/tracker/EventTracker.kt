package tracker

import report.ReportEvent
import report.ReportEventType

/** Analytics of account state. */
object EventTracker {
    /** The fetched VIP info shows a VIP or a subscription period. */
    fun onVipChanged() {
        ReportEvent(ReportEventType.EVENT, "vip_changed").send()
    }
}
