/*
 * Converts VipProduct to and from JSON with Moshi. fromJson matches each key to an index in the
 * options table, reads the value with the adapter for its type, and clears a bit in a mask for
 * each defaulted property it sees. The mask then decides between the primary constructor and
 * Kotlin's default-argument constructor, which is found by reflection once and cached. toJson
 * writes all eleven keys back in a fixed order.
 */
package com.brirarix.reader.vip.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VipProductJsonAdapter(moshi: Moshi) : JsonAdapter<VipProduct>() {
  /**
   * Each name's position here is its case number in fromJson, so this order must match the when
   * branches.
   */
  private val options = JsonReader.Options.of(
    "id", "price", "title", "sub_title", "num", "limit_time", "type", "discount", "sign_type",
    "period", "pay_type"
  )

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "productId")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "price")

  /**
   * Kept apart from stringAdapter so title and subTitle store a JSON null instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "title")

  private val payTypesAdapter: JsonAdapter<List<String>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, String::class.java),
    emptySet(), "payTypes"
  )

  /**
   * Caches the reflected constructor; if two threads race, both look it up and store an equal
   * value.
   */
  @Volatile
  private var constructorRef: Constructor<VipProduct>? = null

  override fun fromJson(reader: JsonReader): VipProduct {
    var productId: Int? = null
    var price: String? = null
    var title: String? = null
    var subTitle: String? = null
    // These start at 0, not null, so the reflective call always has a placeholder, which the
    // constructor replaces with the default while its mask bit is set.
    var dayNum: Int? = 0
    var limitMinute: Int? = 0
    var type: Int? = 0
    var discount: String? = null
    var signType: String? = null
    var period: String? = null
    var payTypes: List<String>? = null
    // Every bit starts set; reading a defaulted property clears its bit, from 2 for price to 512
    // for period, while 1 (productId) and 1024 (payTypes) have no default and stay set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The id has no default, so a JSON null throws here and an absent id throws before
          // construction.
          productId = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("productId", "id", reader)
        }

        1 -> {
          price = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("price", "price", reader)
          mask = mask and 2.inv()
        }

        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }

        3 -> {
          subTitle = nullableStringAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }

        4 -> {
          dayNum = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("dayNum", "num", reader)
          mask = mask and 16.inv()
        }

        5 -> {
          limitMinute = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("limitMinute", "limit_time", reader)
          mask = mask and 32.inv()
        }

        6 -> {
          type = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("type", "type", reader)
          mask = mask and 64.inv()
        }

        7 -> {
          discount = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("discount", "discount", reader)
          mask = mask and 128.inv()
        }

        8 -> {
          signType = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("signType", "sign_type", reader)
          mask = mask and 256.inv()
        }

        9 -> {
          period = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("period", "period", reader)
          mask = mask and 512.inv()
        }

        10 -> {
          // No default exists for payTypes, so no mask bit changes and a JSON null is kept.
          payTypes = payTypesAdapter.fromJson(reader)
        }

        -1 -> {
          // Unknown keys are dropped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every defaulted property was present, so the primary constructor can be used.
    if (mask == -1023) {
      // Bits 2 to 512 sum to 1022, and -1 minus 1022 is -1023, so this runs only when every
      // defaulted key was read; with discount missing, bit 128 stays set, mask is -895, and the
      // else branch runs.
      return VipProduct(
        productId ?: throw Util.missingProperty("productId", "id", reader),
        price!!, title, subTitle, dayNum!!, limitMinute!!, type!!, discount!!, signType!!,
        period!!, payTypes
      )
    } else {
      // The parameter types are the eleven properties, then the int mask and the marker class,
      // which is the shape Kotlin gives its default-argument constructor.
      val localConstructor = constructorRef ?: VipProduct::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
        String::class.java,
        String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      // A parameter whose bit is still set gets its declared default, so a null price becomes "45"
      // here.
      return localConstructor.newInstance(
        productId ?: throw Util.missingProperty("productId", "id", reader),
        price, title, subTitle, dayNum, limitMinute, type, discount, signType, period, payTypes,
        mask, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VipProduct?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including those whose values equal their defaults, so reading the
    // output back sees them as present.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.productId)
    writer.name("price")
    stringAdapter.toJson(writer, value.price)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("sub_title")
    nullableStringAdapter.toJson(writer, value.subTitle)
    writer.name("num")
    intAdapter.toJson(writer, value.dayNum)
    writer.name("limit_time")
    intAdapter.toJson(writer, value.limitMinute)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("discount")
    stringAdapter.toJson(writer, value.discount)
    writer.name("sign_type")
    stringAdapter.toJson(writer, value.signType)
    writer.name("period")
    stringAdapter.toJson(writer, value.period)
    writer.name("pay_type")
    payTypesAdapter.toJson(writer, value.payTypes)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(VipProduct)"
}
