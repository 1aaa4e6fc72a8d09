package analytics

import event.EventData
import report.ReportEvent
import report.ReportEventType

/** The app's analytics: an event goes on the report queue under its action name. */
object EventTracker {
    fun track(data: EventData) {
        ReportEvent(ReportEventType.EVENT, data.action).send()
    }
}
