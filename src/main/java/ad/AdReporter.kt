/*
 * Turns an ad event name into a ReportEvent of type AD_TRACK and sends it, one event per call.
 */
package ad

import report.ReportCallback
import report.ReportEvent
import report.ReportEventType

/** Ad attribution reports, queued as ad-track events. */
object AdReporter {
    /** [callback] is the ad SDK's answer to the report; the SDK stand-in never answers. */
    fun report(event: String, callback: ReportCallback? = null) {
        ReportEvent(ReportEventType.AD_TRACK, event).send()
    }
}
