/*
 * Reads and writes UserVipInfo as a JSON object, with one delegate adapter per property type
 * shared by all properties of that type. fromJson makes one pass over the object, matches each
 * name by its index in options, keeps the values in local variables, and clears a bit in mask for
 * each defaulted property it finds. After the object ends, the nine required numbers are checked.
 * mask then decides between calling the primary constructor directly and calling Kotlin's
 * synthetic defaults constructor through reflection, which is looked up once and cached in
 * constructorRef. toJson writes every property in the same key order as options.
 */
package com.brirarix.reader.vip.data

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class UserVipInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserVipInfo>() {
    /**
     * selectName returns a name's position in this list, so this order must match the when
     * branches in fromJson. It also matches the constructor parameter order, which is why branch n
     * clears bit n of mask for each defaulted property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "expire_time",
        "period_status",
        "pay_days",
        "refund_count",
        "login",
        "agreement",
        "amount",
        "week",
        "product",
        "product_list",
        "banner_title",
        "sub_banner_title",
        "content",
        "button_title",
        "comment_status",
        "my_banner",
        "vip_banner",
        "shelf_banner",
        "refund",
        "check",
    )

    /**
     * One Int adapter serves every Int property, and the Long adapter serves expireTime. The name
     * argument is only the first property that asked for the adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "status"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(), "expireTime"
    )

    private val nullableProductAdapter: JsonAdapter<VipProduct?> = moshi.adapter(
        VipProduct::class.java, emptySet(), "product"
    )

    private val listOfProductAdapter: JsonAdapter<List<VipProduct>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VipProduct::class.java), emptySet(), "productList"
    )

    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "banner"
    )

    @Volatile
    private var constructorRef: Constructor<UserVipInfo>? = null

    /**
     * Capacity 33 is the exact length: 21 characters of "GeneratedJsonAdapter(", 11 of
     * "UserVipInfo" and one parenthesis.
     */
    override fun toString() = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("UserVipInfo")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UserVipInfo {
        // All 32 bits start set, which means every defaulted parameter would take its default.
        // Reading a defaulted property clears the bit at its constructor position. After the loop,
        // any bit still set among 10 and 15 to 20 marks a property that was absent from the JSON.
        var mask = -1
        var status: Int? = null
        var expireTime: Long? = null
        var periodStatus: Int? = null
        var payDays: Int? = null
        var refundCount: Int? = null
        var isNeedLogin: Int? = null
        var isNeedAgree: Int? = null
        var amount: Int? = null
        var week: Int? = null
        var product: VipProduct? = null
        var productList: List<VipProduct>? = null
        var banner: String? = null
        var bannerSub: String? = null
        var payTips: String? = null
        var payButton: String? = null
        // These start values reach the object only when their key was read. Otherwise the mask bit
        // stays set and the defaults constructor uses the declared default instead.
        var commentStatus: Int = 0
        var myBannerImageUrl: String? = null
        var vipBannerImageUrl: String? = null
        var shelfBannerImageUrl: String? = null
        var refund: Int = 0
        var check: Int = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for any required number throws at once with both the Kotlin and JSON
                // names, before the missing-property checks are reached. A repeated key simply
                // overwrites the earlier value.
                0 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader
                    )
                }

                1 -> {
                    expireTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "expireTime", "expire_time", reader
                    )
                }

                2 -> {
                    periodStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "periodStatus", "period_status", reader
                    )
                }

                3 -> {
                    payDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "payDays", "pay_days", reader
                    )
                }

                4 -> {
                    refundCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "refundCount", "refund_count", reader
                    )
                }

                5 -> {
                    isNeedLogin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isNeedLogin", "login", reader
                    )
                }

                6 -> {
                    isNeedAgree = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isNeedAgree", "agreement", reader
                    )
                }

                7 -> {
                    amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "amount", "amount", reader
                    )
                }

                8 -> {
                    week = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "week", "week", reader
                    )
                }

                // There is no null check here, so "product": null or an absent key leaves product
                // null.
                9 -> {
                    product = nullableProductAdapter.fromJson(reader)
                }

                10 -> {
                    productList = listOfProductAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "productList", "product_list", reader
                    )
                    // 0xfffffbff has only bit 10 clear, the position of productList. The bit is
                    // cleared only after a non-null list is stored: a JSON null throws above, and
                    // an absent key leaves the bit set, so the default emptyList() is used.
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    banner = stringNullableAdapter.fromJson(reader)
                }

                12 -> {
                    bannerSub = stringNullableAdapter.fromJson(reader)
                }

                13 -> {
                    payTips = stringNullableAdapter.fromJson(reader)
                }

                14 -> {
                    payButton = stringNullableAdapter.fromJson(reader)
                }

                15 -> {
                    commentStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "commentStatus", "comment_status", reader
                    )
                    // Bit 15 is for commentStatus. The branches below clear bits 16 through 20 in
                    // turn for the three image links, refund and check.
                    mask = mask and 0xffff7fff.toInt()
                }

                16 -> {
                    myBannerImageUrl = stringNullableAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }

                17 -> {
                    vipBannerImageUrl = stringNullableAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }

                18 -> {
                    shelfBannerImageUrl = stringNullableAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }

                19 -> {
                    refund = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "refund", "refund", reader
                    )
                    mask = mask and 0xfff7ffff.toInt()
                }

                20 -> {
                    check = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "check", "check", reader
                    )
                    mask = mask and 0xffefffff.toInt()
                }
            }
        }
        reader.endObject()

        // 0xffe07bff has every bit set except 10, 15 and 16 to 20, so equality means every
        // defaulted property appeared in the JSON. In that case the primary constructor takes the
        // read values, and the productList cast holds because bit 10 is cleared only after a
        // non-null store. If only "refund" is absent, bit 19 stays set, mask becomes 0xffe87bff,
        // and the reflective branch runs instead.
        return if (mask == 0xffe07bff.toInt()) {
            UserVipInfo(
                status ?: throw Util.missingProperty("status", "status", reader),
                expireTime ?: throw Util.missingProperty("expireTime", "expire_time", reader),
                periodStatus ?: throw Util.missingProperty("periodStatus", "period_status", reader),
                payDays ?: throw Util.missingProperty("payDays", "pay_days", reader),
                refundCount ?: throw Util.missingProperty("refundCount", "refund_count", reader),
                isNeedLogin ?: throw Util.missingProperty("isNeedLogin", "login", reader),
                isNeedAgree ?: throw Util.missingProperty("isNeedAgree", "agreement", reader),
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                week ?: throw Util.missingProperty("week", "week", reader),
                product,
                productList as List<VipProduct>,
                banner,
                bannerSub,
                payTips,
                payButton,
                commentStatus,
                myBannerImageUrl,
                vipBannerImageUrl,
                shelfBannerImageUrl,
                refund,
                check
            )
        } else {
            // Looks up Kotlin's synthetic constructor: the 21 property types in declaration order,
            // then an Int for the default bit mask, then the DefaultConstructorMarker type.
            // Adding, removing or reordering a property in UserVipInfo must change this list too,
            // or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<UserVipInfo> = this.constructorRef ?: UserVipInfo::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                VipProduct::class.java,
                List::class.java,

            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,

                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
            }
            // Passes the read values, then mask, then a null marker. For each defaulted parameter
            // whose bit is still set, the constructor ignores the passed start value and uses the
            // declared default, such as emptyList() for productList or 0 for refund.
            localConstructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                expireTime ?: throw Util.missingProperty("expireTime", "expire_time", reader),
                periodStatus ?: throw Util.missingProperty("periodStatus", "period_status", reader),
                payDays ?: throw Util.missingProperty("payDays", "pay_days", reader),
                refundCount ?: throw Util.missingProperty("refundCount", "refund_count", reader),
                isNeedLogin ?: throw Util.missingProperty("isNeedLogin", "login", reader),
                isNeedAgree ?: throw Util.missingProperty("isNeedAgree", "agreement", reader),
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                week ?: throw Util.missingProperty("week", "week", reader),
                product,
                productList,
                banner,
                bannerSub,
                payTips,
                payButton,
                commentStatus,
                myBannerImageUrl,
                vipBannerImageUrl,
                shelfBannerImageUrl,
                refund,
                check,
                mask, /* DefaultConstructorMarker */
                null
            )
        }
    }

    /**
     * Writes all 21 keys in options order, null values included; whether a null pair appears in
     * the output depends on the writer's serializeNulls setting. isVip is never written, so
     * reading the output back derives it again from status.
     */
    override fun toJson(writer: JsonWriter, value: UserVipInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("expire_time")
        longAdapter.toJson(writer, value.expireTime)
        writer.name("period_status")
        intAdapter.toJson(writer, value.periodStatus)
        writer.name("pay_days")
        intAdapter.toJson(writer, value.payDays)
        writer.name("refund_count")
        intAdapter.toJson(writer, value.refundCount)
        writer.name("login")
        intAdapter.toJson(writer, value.isNeedLogin)
        writer.name("agreement")
        intAdapter.toJson(writer, value.isNeedAgree)
        writer.name("amount")
        intAdapter.toJson(writer, value.amount)
        writer.name("week")
        intAdapter.toJson(writer, value.week)
        writer.name("product")
        nullableProductAdapter.toJson(writer, value.product)
        writer.name("product_list")
        listOfProductAdapter.toJson(writer, value.productList)
        writer.name("banner_title")
        stringNullableAdapter.toJson(writer, value.banner)
        writer.name("sub_banner_title")
        stringNullableAdapter.toJson(writer, value.bannerSub)
        writer.name("content")
        stringNullableAdapter.toJson(writer, value.payTips)
        writer.name("button_title")
        stringNullableAdapter.toJson(writer, value.payButton)
        writer.name("comment_status")
        intAdapter.toJson(writer, value.commentStatus)

        writer.name("my_banner")
        stringNullableAdapter.toJson(writer, value.myBannerImageUrl)
        writer.name("vip_banner")
        stringNullableAdapter.toJson(writer, value.vipBannerImageUrl)
        writer.name("shelf_banner")
        stringNullableAdapter.toJson(writer, value.shelfBannerImageUrl)
        writer.name("refund")
        intAdapter.toJson(writer, value.refund)
        writer.name("check")
        intAdapter.toJson(writer, value.check)
        writer.endObject()
    }
}
