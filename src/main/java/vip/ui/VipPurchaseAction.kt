/*
 * Handles a purchase tap by blocking it with a toast until the agreement is accepted, or else
 * logging an event and opening the WeChat or Alipay payment screen for the selected product.
 */
package vip.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brirarix.reader.pay.payment.AlipayPaymentActivity
import com.brirarix.reader.pay.payment.WXPayPaymentActivity
import com.brirarix.reader.vip.VipBuyViewModel
import com.brirarix.reader.vip.data.VipProduct
import pay.PayParams
import pay.PayType
import stats.EventTracker
import toast.ToastUtil

/**
 * Used as a no-argument callback; the MutableState values are read when it is invoked, so the
 * latest selections apply.
 */
class VipPurchaseAction(
    private val viewModel: VipBuyViewModel,
    private val context: Context,
    private val payParams: PayParams?,
    private val selectedPayType: MutableState<PayType?>,
    private val selectedProduct: MutableState<VipProduct?>
) : Function0<Unit> {
    override fun invoke(): Unit {
        val vipInfo = VipManager.vipInfoState.value
        // Blocks only when VIP info is loaded, isNeedAgree is 0 and the user hasn't agreed; null
        // vipInfo skips the check.
        if (vipInfo != null && vipInfo.isNeedAgree == 0 && !viewModel.isAgreed.value) {
            ToastUtil.show("请先阅读并同意付费协议")
        } else {
            EventTracker.track("buy_page")
            // Any other value, including null, goes to Alipay.
            if (selectedPayType.value == PayType.WECHAT) {
                // A product must be selected, because a null selectedProduct throws here.
                WXPayPaymentActivity.Launcher.startForProduct(
                    context,
                    selectedProduct.value!!,
                    payParams
                )
            } else {
                AlipayPaymentActivity.startWithProduct(
                    context,
                    selectedProduct.value!!,
                    payParams
                )
            }
        }
        return Unit
    }
}
