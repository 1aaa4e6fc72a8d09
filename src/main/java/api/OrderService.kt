package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.pay.AlipayOrderInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Orders (VIP purchase, payment). Every order is created unpaid; the pay channel's SDK pays it.
 */
interface OrderService {
    /** An order for a product in a build without paid VIP. */
    @FormUrlEncoded
    @POST("api/v1/order/create")
    suspend fun createOrder(
        @Field("sku_id") skuId: String,
        @Field("product_id") productId: Int,
        @Field("discount") discount: String,
        @Field("pay_type") payType: String,
    ): HttpResult<AlipayOrderInfo>

    /** A VIP order (chargeable build, Alipay checkout) with the purchase's campaign fields. */
    @FormUrlEncoded
    @POST("api/v1/vip/order")
    suspend fun createChargeableOrder(
        @Field("product_id") skuId: Int,
        @Field("discount") discount: String,
        @Field("pay_type") payType: String,
        @Field("activity_id") activityId: String?,
        @Field("coupon_id") couponId: String?,
        @Field("recommend_id") recommendId: String?,
        @Field("promotion_id") promotionId: String?,
    ): HttpResult<AlipayOrderInfo>

    /** A VIP order (chargeable build, WeChat checkout) with where the purchase came from. */
    @FormUrlEncoded
    @POST("api/v1/vip/order")
    suspend fun createVipOrder(
        @Field("product_id") type: Int,
        @Field("discount") subject: String,
        @Field("pay_type") payType: String,
        @Field("pack_product_id") productId: String?,
        @Field("pack_rule_id") packRuleId: String?,
        @Field("refer_from") referFrom: String?,
        @Field("scene") readPageScene: String?,
    ): HttpResult<AlipayOrderInfo>
}
