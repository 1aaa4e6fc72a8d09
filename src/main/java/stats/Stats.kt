package stats

import com.brirarix.reader.pay.data.PayInfo
import report.ReportEvent
import report.ReportEventType

/** The WeChat checkout page opened for [payInfo] with channel [payType]. */
object PayStats {
    fun onPayPageOpen(payInfo: PayInfo?, payType: String?) {
        ReportEvent(ReportEventType.EVENT, "pay_page", params = mapOf("product" to payInfo?.payId, "pay_type" to payType)).send()
    }
}

/** The product type a VIP purchase started with. */
object VipStats {
    fun setProduct(type: Int) {
        ReportEvent(ReportEventType.EVENT, "vip_product", params = mapOf("type" to type)).send()
    }
}

/** Named analytics events of the VIP screen. */
object EventTracker {
    fun track(event: String) {
        ReportEvent(ReportEventType.EVENT, event).send()
    }
}
