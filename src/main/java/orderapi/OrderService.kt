/*
 * Passes the purchase's SKU, discount, pay type and campaign ids straight to the API service's
 * chargeable-order call and returns its result unchanged; null campaign ids go through as null.
 */
package orderapi

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.pay.AlipayOrderInfo

/** Order creation of the chargeable build: a VIP order with the purchase's campaign fields. */
object OrderService {
    suspend fun createChargeableOrder(
        apiService: api.OrderService,
        skuId: Int,
        discount: String,
        payType: String,
        activityId: String?,
        couponId: String?,
        recommendId: String?,
        promotionId: String?,
    ): HttpResult<AlipayOrderInfo> =
        apiService.createChargeableOrder(skuId, discount, payType, activityId, couponId, recommendId, promotionId)
}
