/*
 * Bridges a server-created order to the WeChat OpenSDK. pay hands the order result to
 * PayOrderCoroutine together with the checkout activity. payMoney turns the order's payParam JSON
 * into a PayReq and sends it through the stored api. api and isRegistered are set from outside,
 * and payMoney needs api before it can send anything.
 */
package wxpay

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.pay.AlipayOrderInfo
import com.brirarix.reader.pay.payment.PayOrderCoroutine
import com.brirarix.reader.pay.payment.WXPayPaymentActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.json.JSONObject

/** Pays an order through the WeChat OpenSDK ([api], registered when WeChat is installed). */
class WXPayHelper {
    var api: IWXAPI? = null
    var isRegistered = false

    /** Pays the created order; a missing WeChat client closes the checkout (PayOrderCoroutine). */
    fun pay(activity: WXPayPaymentActivity, result: HttpResult<AlipayOrderInfo>) = PayOrderCoroutine(result, activity).run()

    /**
     * Sends the order's pay request (its fields are the JSON in payParam) to WeChat. False when
     * WeChat is not installed.
     */
    fun payMoney(data: AlipayOrderInfo): Boolean {
        // A null api returns false at once, as does a missing WeChat client on the next line.
        val api = api ?: return false
        if (!api.isWXAppInstalled) return false
        // A null payParam becomes an empty object, so every field is sent empty; text that is not
        // valid JSON throws JSONException.
        val json = JSONObject(data.payParam ?: "{}")
        val req = PayReq()
        // optString gives an empty string for a missing key, so a partial payParam is still sent.
        req.appId = json.optString("appid")
        req.partnerId = json.optString("partnerid")
        req.prepayId = json.optString("prepayid")
        req.nonceStr = json.optString("noncestr")
        req.timeStamp = json.optString("timestamp")
        req.packageValue = json.optString("package")
        req.sign = json.optString("sign")
        api.sendReq(req)
        // true only means the request was handed to the SDK, not that the payment succeeded.
        return true
    }
}
