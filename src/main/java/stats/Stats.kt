/*
 * Forwarding objects: pay-page and VIP-product stats pass straight to the tracking package's
 * trackers, and the VIP screen's named events are sent as plain report events with no parameters.
 */
package stats

import com.brirarix.reader.pay.data.PayInfo
import report.ReportEvent
import report.ReportEventType

/** The WeChat checkout page opened for [payInfo] with channel [payType]. */
object PayStats {
    fun onPayPageOpen(payInfo: PayInfo?, payType: String?) = tracking.PayTracker.track(payInfo, payType)
}

/** The product type a VIP purchase started with. */
object VipStats {
    fun setProduct(type: Int) = tracking.EventTracker.trackProduct(type)
}

/** Named analytics events of the VIP screen. */
object EventTracker {
    fun track(event: String) {
        ReportEvent(ReportEventType.EVENT, event).send()
    }
}
