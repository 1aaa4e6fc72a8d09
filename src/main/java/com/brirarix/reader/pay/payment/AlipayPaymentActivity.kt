/*
 * Creates a payment order for a product and passes the returned Alipay pay parameter to
 * startAlipay. startWithProduct packs a JSON-encoded PayInfo, the pay type and an optional
 * VipOrderParam into the launch bundle. onCreate reads them back into the three nullable fields.
 * It then calls createOrder, either directly or after a login round trip through loginLauncher.
 * Any failure while ordering shows a toast and finishes the screen. Back presses go through a
 * double-press callback.
 */
package com.brirarix.reader.pay.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivityPaymentBinding
import com.brirarix.reader.model.pay.AlipayOrderInfo
import com.brirarix.reader.pay.data.PayInfo
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.vip.data.VipProduct
import account.AccountManager
import api.ApiServiceProvider
import config.AppConfig
import event.TrackEvent
import event.TrackType
import orderapi.OrderService
import statusbar.StatusBarUtils
import toast.ToastUtil
import tracking.EventTracker
import tracking.PayTracker
import vip.ui.VipManager
import viporder.VipOrderParam
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class AlipayPaymentActivity : BaseActivity(R.layout.activity_payment) {

    /**
     * Binds the first child of the content frame, so the layout must already be set before the
     * first access; the lazy is unsynchronized because it is only touched on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPaymentBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    /**
     * These three fields are filled from intent extras in onCreate and stay null if an extra is
     * absent.
     */
    private var payType: String? = null
    private var payInfo: PayInfo? = null
    private var orderParam: VipOrderParam? = null

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onLoginResult
    )

    companion object {
        const val defaultCode = 0
        // The product id goes into PayInfo twice, once as is and once as a string; if toJson
        // returns null, an empty string is stored instead.
        fun startWithProduct(context: Context, product: VipProduct, orderParam: VipOrderParam?) {
            EventTracker.trackProduct(product.type)
            val bundle = Bundle()
            bundle.putString(
                "pay_info",
                MoshiUtils.moshiBuild.adapter(PayInfo::class.java)
                    .toJson(
                        PayInfo(
                            product.productId,
                            product.productId.toString(),
                            product.discount
                        )
                    ) ?: ""
            )
            bundle.putString("pay_type", "alipay")
            bundle.putSerializable("order_param", orderParam)
            start(context, bundle)
        }

        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, AlipayPaymentActivity::class.java)
            intent.putExtras(bundle)
            intent.putExtra(
                BaseActivity.INTENT_ANIMATION_TYPE, 4
            )
            // With CLEAR_TOP plus SINGLE_TOP, an instance already on top is reused rather than
            // stacked, and any activities above an existing instance are cleared.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private var lastBackPressTime = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(window)
        onBackPressedDispatcher.addCallback(this, doubleBackPressedCallback)
        val intent = intent
        payType = intent.getStringExtra("pay_type")
        payInfo = MoshiUtils.moshiBuild.adapter(PayInfo::class.java)
            .fromJson(
                intent.getStringExtra("pay_info")
                    ?: ""
            )
        orderParam =
            intent.getSerializableExtra("order_param") as VipOrderParam?
        val vipInfo = VipManager.vipInfoState.value
        // Login is enforced only when isNeedLogin equals 0; a null vipInfo skips the check.
        val needLogin = vipInfo?.isNeedLogin == 0
        if (needLogin && !AccountManager.getInstance().isLogin()) {
            ToastUtil.show("请先登录再进行支付")
            val intent = Intent(this, LoginActivity::class.java)
            loginLauncher.launch(intent)
        } else {
            createOrder()
        }
        // Runs in both branches, right after the order request or the login screen is started.
        PayTracker.track(payInfo, payType)
    }

    /**
     * The result code is ignored; only the login state afterwards decides between ordering and
     * closing.
     */
    private fun onLoginResult(result: ActivityResult) {
        if (AccountManager.getInstance().isLogin()) {
            createOrder()
        } else {
            finish()
        }
    }

    private fun createOrder() {
        if (payType.isNullOrEmpty() || !(payInfo?.isValid() ?: false)) {
            ToastUtil.show("创建订单失败-无效的支付type及info")
            finish()
            return
        }
        lifecycleScope.launch {
            flow {
                // skuId is converted with toInt, so null becomes 0 and "12" becomes 12; a
                // non-numeric skuId throws inside the flow and reaches the catch below.
                val result = if (AppConfig.IS_CHARGEABLE) {
                    OrderService.createChargeableOrder(
                        apiService = ApiServiceProvider.orderService(),
                        skuId = (payInfo!!.skuId ?: "0").toInt(),
                        discount = payInfo!!.discount ?: "",
                        payType = payType!!,
                        activityId = orderParam?.activityId,
                        couponId = orderParam?.couponId,
                        recommendId = orderParam?.recommendId,
                        promotionId = orderParam?.activityInfo?.promotionActivityId
                    )
                } else {
                    // This path sends skuId as a string, using an empty string when it is null.
                    ApiServiceProvider.orderService().createOrder(
                        payInfo!!.skuId ?: "",
                        payInfo!!.productId,
                        payInfo!!.discount ?: "",
                        payType!!
                    )
                }
                emit(result)
            }.onStart {
                // Runs before the flow block starts, so the loading text is shown while the
                // request is in flight.
                binding.loadingText.setText(R.string.pay_loading_message)
            }.catch {
                ToastUtil.show(it.message ?: "")
                finish()
            }.collect {
                when (it) {
                    is HttpResult.Success -> {
                        // Assumes the success payload is an AlipayOrderInfo; a null payParam is
                        // passed on as an empty string.
                        val payParam = (it.data as AlipayOrderInfo).payParam ?: ""
                        EventTracker.track(
                            TrackEvent(
                                TrackType.START_ALIPAY,
                                "start_alipay",
                                params = mapOf("pay_type" to "pay")
                            )
                        )
                        // Runs startAlipay in a separate coroutine on the same lifecycle scope, so
                        // it is cancelled if the activity is destroyed.
                        lifecycleScope.launch {
                            startAlipay(
                                activity = this@AlipayPaymentActivity,
                                payParam = payParam,
                            )
                        }
                    }

                    is HttpResult.Failure -> {
                        ToastUtil.show(it.message)
                        finish()
                    }
                }
            }
        }
    }

    private val doubleBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val currentTime = System.currentTimeMillis()
            // Example: a press at 10000 ms followed by one at 11500 ms gives a 1500 ms gap and
            // exits, while a second press at 12500 ms gives 2500 ms and only repeats the toast.
            if (currentTime - lastBackPressTime > 2000) {
                // 第一次点击，显示提示
                ToastUtil.show(R.string.pay_cancel_toaster)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                // 在2秒内第二次点击退出
                this.remove()
                // The callback is removed first so that re-dispatching reaches the next handler,
                // or the default back behaviour, instead of coming back here.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
