/*
 * Holds a user's VIP state, payment figures, products, display texts and banner image links, read
 * from a JSON object with snake_case keys, and derives isVip from status. Properties with defaults
 * may be absent from the JSON. Nullable properties without defaults become null when absent.
 */
package com.brirarix.reader.vip.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UserVipInfo(
    @Json(name = "status")
    val status: Int,
    @Json(name = "expire_time")
    val expireTime: Long,
    @Json(name = "period_status")
    val periodStatus: Int,
    @Json(name = "pay_days")
    val payDays: Int,
    @Json(name = "refund_count")
    val refundCount: Int,
    @Json(name = "login")
    val isNeedLogin: Int,
    @Json(name = "agreement")
    val isNeedAgree: Int,
    @Json(name = "amount")
    val amount: Int,
    @Json(name = "week")
    val week: Int,
    @Json(name = "product")
    val product: VipProduct?,
    @Json(name = "product_list")
    val productList: List<VipProduct> = emptyList(),
    @Json(name = "banner_title")
    val banner: String?,
    @Json(name = "sub_banner_title")
    val bannerSub: String?,
    @Json(name = "content")
    val payTips: String?,
    @Json(name = "button_title")
    val payButton: String?,
    @Json(name = "comment_status")
    val commentStatus: Int = 0,

    @Json(name = "my_banner")
    val myBannerImageUrl: String? = null,
    @Json(name = "vip_banner")
    val vipBannerImageUrl: String? = null,
    @Json(name = "shelf_banner")
    val shelfBannerImageUrl: String? = null,
    @Json(name = "refund")
    val refund: Int = 0,
    @Json(name = "check")
    val check: Int = 0,
) : Serializable {
    /**
     * Not a constructor property, so the JSON adapter neither reads nor writes it. Any non-zero
     * status counts, negatives included: status 2 gives true and 0 gives false.
     */
    val isVip: Boolean
        get() = status != 0
}
