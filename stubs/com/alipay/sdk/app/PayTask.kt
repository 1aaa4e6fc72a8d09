// Stand-in for the Alipay SDK's PayTask (the SDK is not served by Maven Central). It shows no pay
// sheet and answers that the user cancelled (resultStatus 6001); only a test may set another
// answer through nextResult.
package com.alipay.sdk.app

import android.app.Activity

/**
 * payV2 ignores both arguments; Alipay's pays the order that orderInfo describes.
 */
class PayTask(@Suppress("unused") private val activity: Activity) {
    /** Pays [orderInfo]: the answer map has resultStatus, result and memo. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        nextResult ?: mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")

    companion object {
        /** The answer the next payV2 gives instead of "cancelled" (tests only). */
        @JvmStatic
        var nextResult: Map<String, String>? = null
    }
}
