/*
 * Runs one Alipay payment inside a coroutine and reports its outcome through the shared pay event
 * and the VIP state.
 */
package com.brirarix.reader.pay.payment

import android.app.Activity
import com.alipay.sdk.app.PayTask
import eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtil
import vip.ui.VipManager

/**
 * Pays the order [payParam] in the Alipay sheet (off the main thread, as the SDK needs), then
 * publishes the result and closes the checkout: paid ("9000") refreshes the VIP state, anything
 * else shows the SDK's message.
 */
suspend fun startAlipay(activity: Activity, payParam: String) {
    // payV2 blocks until the sheet closes, so it runs on IO; the result map is then read back on
    // the caller's context.
    val result = withContext(Dispatchers.IO) { PayTask(activity).payV2(payParam, true) }
    val paid = result["resultStatus"] == "9000"
    EventBus.Pay.result.tryEmit(paid)
    if (paid) VipManager.fetchUserVipInfo() else ToastUtil.show(result["memo"])
    activity.finish()
}
