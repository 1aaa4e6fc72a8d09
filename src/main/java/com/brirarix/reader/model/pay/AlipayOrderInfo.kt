package com.brirarix.reader.model.pay

import com.squareup.moshi.Json

/**
 * A created order: [payParam] is what the pay channel's SDK is given (the Alipay order string,
 * or the WeChat pay request's fields as JSON).
 */
data class AlipayOrderInfo(@Json(name = "pay_param") val payParam: String?)
