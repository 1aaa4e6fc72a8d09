/*
 * Its name is sent as the event's type field by ReportEvent.
 */
package report

enum class ReportEventType {
    /** A plain analytics event. */
    EVENT,
    AD_TRACK,
    AD_LOG,
    AD_BIZ_LOG,
}
