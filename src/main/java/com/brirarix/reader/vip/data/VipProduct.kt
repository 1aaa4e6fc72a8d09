/*
 * Holds one VIP purchase option read from the JSON keys named in its annotations, with defaults
 * for keys that may be absent, and chooses a payment channel from its list of pay types.
 */
package com.brirarix.reader.vip.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pay.PayType
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class VipProduct(
  @Json(name = "id") val productId: Int,
  @Json(name = "price") val price: String = "45",
  @Json(name = "title") val title: String? = "",
  @Json(name = "sub_title") val subTitle: String? = "",
  @Json(name = "num") val dayNum: Int = 0,
  @Json(name = "limit_time") val limitMinute: Int = 0,
  @Json(name = "type") val type: Int = 0,
  @Json(name = "discount") val discount: String = "",
  @Json(name = "sign_type") val signType: String = "pay",
  @Json(name = "period") val period: String = "",
  @Json(name = "pay_type") val payTypes: List<String>?,
) : Serializable {

  /**
   * Only the first entry of payTypes is read: null or empty gives ALIPAY, "wechat" gives WECHAT,
   * and anything else falls back to ALIPAY, so ["alipay","wechat"] yields ALIPAY.
   */
  fun getPayChannel(): PayType {
    return if (payTypes.isNullOrEmpty()) {
      PayType.ALIPAY
    } else {
      when (payTypes!![0]) {
        "wechat" -> PayType.WECHAT
        else -> PayType.ALIPAY
      }
    }
  }

}
