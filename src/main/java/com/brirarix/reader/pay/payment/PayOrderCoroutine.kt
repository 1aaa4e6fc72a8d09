/*
 * Logs the order from a successful result and passes it to the activity's wxPayHolder; if payMoney
 * returns false, it shows a toast and closes the activity.
 */
package com.brirarix.reader.pay.payment

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.pay.AlipayOrderInfo
import toast.ToastUtil
import logging.Logger

class PayOrderCoroutine(
    private val result: HttpResult<AlipayOrderInfo>,
    private val activity: WXPayPaymentActivity
) {
    fun run() {
        val data = (result as HttpResult.Success).data
        Logger.d("WXPay", "WXPay order received : $data")
        val install = activity.wxPayHolder!!.payMoney(data)
        if (install.not()) {
            ToastUtil.show("还没有安装微信客户端")
            activity.finish()
        }
    }
}
