// Stand-in for the ad SDK's report callback: no ad SDK answers a report here, so nothing is ever
// called on it.
package report

class ReportCallback
