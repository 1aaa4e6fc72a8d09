/*
 * Both overloads build a ReportEvent of type EVENT and send it: one names it by EventData.action,
 * the other sends the event name with its action in params under "action".
 */
package analytics

import event.EventData
import report.ReportEvent
import report.ReportEventType

/** The app's analytics: an event goes on the report queue under its action name. */
object EventTracker {
    fun track(data: EventData) {
        ReportEvent(ReportEventType.EVENT, data.action).send()
    }

    /** An [event] with the [action] taken in it, e.g. ("feed_dialog", "dialog_close"). */
    fun track(event: String, action: String) {
        ReportEvent(ReportEventType.EVENT, event, params = mapOf("action" to action)).send()
    }
}
