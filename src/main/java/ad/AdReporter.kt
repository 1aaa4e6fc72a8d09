package ad

import report.ReportEvent
import report.ReportEventType

/** Ad attribution reports, queued as ad-track events. */
object AdReporter {
    fun report(event: String) {
        ReportEvent(ReportEventType.AD_TRACK, event).send()
    }
}
