package com.brirarix.reader.vip.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A list of bank names (JSON "bank_list"), read by BankListJsonAdapter. */
@JsonClass(generateAdapter = true)
data class BankList(@Json(name = "bank_list") val list: List<String>)
