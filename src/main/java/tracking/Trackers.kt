/*
 * Checkout analytics built as report events with parameter maps: the product type, a generic event
 * tagged with its type's name, and the pay page's product id and channel.
 */
package tracking

import com.brirarix.reader.pay.data.PayInfo
import event.TrackEvent
import report.ReportEvent
import report.ReportEventType

/** Checkout analytics, sent as report events. */
object EventTracker {
    /** The product type a purchase started with. */
    fun trackProduct(type: Int) {
        ReportEvent(ReportEventType.EVENT, "vip_product", params = mapOf("type" to type)).send()
    }

    fun track(event: TrackEvent) {
        // The event's own params are copied with type added. A "type" key already in params is
        // overwritten by the enum name.
        ReportEvent(ReportEventType.EVENT, event.name, params = event.params + ("type" to event.type.name)).send()
    }
}

/** The checkout page opened for [payInfo] with channel [payType]. */
object PayTracker {
    fun track(payInfo: PayInfo?, payType: String?) {
        // A null pay info or channel still sends the event, with null values in the map.
        ReportEvent(ReportEventType.EVENT, "pay_page", params = mapOf("product" to payInfo?.productId, "pay_type" to payType)).send()
    }
}
