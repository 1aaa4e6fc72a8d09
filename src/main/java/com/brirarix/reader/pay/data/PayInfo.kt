/*
 * Maps the checkout JSON's pay_id, info and extra fields onto one object; isValid rejects an order
 * whose pay_id is zero or negative or whose info is null or empty.
 */
package com.brirarix.reader.pay.data

import com.squareup.moshi.Json

/**
 * What a checkout pays for, passed to it as JSON: the product id, its sku (the id as text) and
 * the discount text. The Alipay checkout reads the same slots as productId, skuId and discount.
 */
data class PayInfo(
    @Json(name = "pay_id") val payId: Int,
    @Json(name = "info") val info: String?,
    @Json(name = "extra") val extra: String?,
) {
    /**
     * Aliases with no backing field: each read returns the JSON field it wraps.
     */
    val productId: Int get() = payId
    val skuId: String? get() = info
    val discount: String? get() = extra

    /** An order needs a product id and its sku. */
    fun isValid(): Boolean = payId > 0 && !info.isNullOrEmpty()
}
