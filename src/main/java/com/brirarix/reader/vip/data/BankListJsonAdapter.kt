/*
 * Converts between a JSON object with a single "bank_list" array of strings and a BankList.
 * fromJson scans the object, keeps the list, skips any other name, and builds BankList only after
 * the object closes. toJson writes that one key back.
 */
package com.brirarix.reader.vip.data

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class BankListJsonAdapter(moshi: Moshi) : JsonAdapter<BankList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bank_list")

    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "list"
    )

    /**
     * Capacity 30 is the exact length: 21 characters of "GeneratedJsonAdapter(", 8 of "BankList"
     * and the closing parenthesis.
     */
    override fun toString() = buildString(30) {
        append("GeneratedJsonAdapter(").append("BankList").append(')')
    }

    override fun fromJson(reader: JsonReader): BankList {
        var list: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "list", "bank_list", reader
                    )
                }
            }
        }
        reader.endObject()

        // This check runs after endObject, so a repeated "bank_list" key leaves only the last
        // list, and an absent key fails here with both property names.
        if (list == null) throw Util.missingProperty("list", "bank_list", reader)

        return BankList(list)
    }

    override fun toJson(writer: JsonWriter, value: BankList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("bank_list")
        listAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
