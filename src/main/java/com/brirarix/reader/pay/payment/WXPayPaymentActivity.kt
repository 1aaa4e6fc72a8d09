/*
 * Runs a WeChat Pay checkout screen: the launcher packs a product into a JSON PayInfo plus pay
 * type and order parameters, and onCreate reads them back, prepares the WeChat API and creates an
 * order, after a login round trip when needed. A successful order response is handed to
 * WXPayHelper.pay, while an invalid request, a failure response or an exception shows a toast and
 * finishes the page. A pay result event on the bus, or a double back press, closes the page
 * through the back dispatcher.
 */
package com.brirarix.reader.pay.payment

import account.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import apiclient.ApiProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.qushu.BuildConfig
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivityPaymentBinding
import com.brirarix.reader.pay.data.PayInfo
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.vip.data.VipOrderParam
import com.brirarix.reader.vip.data.VipProduct
import eventbus.EventBus
import flowext.collectEvent
import stats.PayStats
import stats.VipStats
import toast.showToast
import toast.showToastRes
import vip.ui.VipManager
import windowext.applySystemBars
import wxpay.WXPayHelper
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class WXPayPaymentActivity :
    BaseActivity(contentLayoutId = R.layout.activity_payment) {

    /**
     * Builds the intents that open this screen; both paths end in start.
     */
    object Launcher {
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, WXPayPaymentActivity::class.java)
            intent.putExtras(bundle)
            intent.putExtra(
                BaseActivity.INTENT_ANIMATION_TYPE,
                4
            )
            // With these flags, if an instance already exists in the task, the activities above it
            // are cleared and that instance is brought back rather than a second one being
            // stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }

        fun startForProduct(context: Context, product: VipProduct, orderParam: VipOrderParam?) {
            VipStats.setProduct(product.type)
            val bundle = Bundle()
            // payId holds the product id, info holds the same id as text and extra holds the
            // discount. In chargeable builds createOrder parses info back to an int type and sends
            // extra as the subject.
            val payInfo =
                PayInfo(payId = product.productId, info = product.productId.toString(), extra = product.discount)
            val json: String =
                MoshiUtils.moshiBuild.adapter(PayInfo::class.java).toJson(payInfo) ?: ""
            bundle.putString("pay_info", json)
            bundle.putString("pay_type", "wechat")
            bundle.putSerializable("order_param", orderParam)

            start(context, bundle)
        }
    }

    /**
     * Binds to the first child of the content frame, which is the layout passed to BaseActivity;
     * LazyThreadSafetyMode.NONE means no locking, and the shown code only reads it on the main
     * thread.
     */
    private val binding: ActivityPaymentBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPaymentBinding.bind(
            (findViewById<ViewGroup>(android.R.id.content))
                .getChildAt(0)
                ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        )
    }

    private var payType: String? = null
    private var payInfo: PayInfo? = null

    private var orderParam: VipOrderParam? = null

    internal var wxPayHolder: WXPayHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.applySystemBars()

        onBackPressedDispatcher.addCallback(this, backPressCallback)

        intent.let { intent ->
            payType = intent.getStringExtra("pay_type")
            val payInfoStr = intent.getStringExtra("pay_info") ?: ""

            val moshiAdapter = MoshiUtils.moshiBuild.adapter(PayInfo::class.java)
            // payInfo is left null when the extra holds no valid PayInfo, and createOrder then
            // rejects the request.
            payInfo = moshiAdapter.fromJson(payInfoStr)
            orderParam = intent.getSerializableExtra("order_param") as VipOrderParam?
        }

        // The WeChat API object is always created, but it is registered and isRegistered is set
        // only when the WeChat app is installed.
        wxPayHolder = WXPayHelper().also {
            val iwxAPI = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(
                applicationContext,
                "YOUR_WECHAT_APP_ID"
            )
            it.api = iwxAPI

            if (iwxAPI.isWXAppInstalled) {
                it.isRegistered = true
                iwxAPI.registerApp("YOUR_WECHAT_APP_ID")
            }
        }


        // Collected while the activity is at least CREATED. A payment result closes the page
        // through the back dispatcher, once backPressCallback (which would only toast) is removed.
        collectEvent(EventBus.Pay.result, this, Lifecycle.State.CREATED) {
            backPressCallback.remove()
            this.onBackPressedDispatcher.onBackPressed()
        }

        // Only when the VIP info asks for login (0) and the user is not logged in is the user sent
        // to log in first. Everyone else gets an order straight away.
        if (VipManager.vipInfoState.value?.isNeedLogin == 0 && !AccountManager.getInstance().isLogin()) {
            showToast("请先登录再进行支付")
            val intent = Intent(
                this,
                LoginActivity::class.java
            )
            // When login returns, loginLauncher calls createOrder whatever the result code, so
            // createOrder's own checks decide what happens next.
            loginLauncher.launch(intent)
        } else {
            createOrder()
        }

        // Runs right after the order request is started, without waiting for it, and also after
        // createOrder has already called finish for invalid input.
        PayStats.onPayPageOpen(payInfo, payType)
    }

    // A second back press within 2 seconds cancels the payment.
    private val backPressCallback =
        object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                // lastBackPressTime starts at 0, so the first press always shows the toast. For
                // example, a press at 10,000 ms toasts and stores 10,000, and a press at 11,500 ms
                // is 1,500 ms later, which cancels.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    showToastRes(R.string.pay_cancel_toaster)
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    // The callback removes itself before dispatching again, so the second dispatch
                    // reaches the default back handling instead of this callback.
                    remove()
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

    private var lastBackPressTime: Long = 0

    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            createOrder()
        }

    private fun createOrder() {
        // A null payInfo counts as invalid, because the safe call yields null and null is not
        // true.
        if (payType.isNullOrEmpty() || payInfo?.isValid() != true) {
            showToast("创建订单失败-无效的支付type及info")
            finish()
            return
        }
        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before the order comes back.
        lifecycleScope.launch {
            flow {
                // Non-chargeable builds use the plain order API, chargeable builds the VIP order API.
                val response =
                    if (!BuildConfig.IS_CHARGEABLE) {
                        ApiProvider.payApi().createOrder(
                            payInfo!!.info ?: "",
                            payInfo!!.payId,
                            payInfo!!.extra ?: "",
                            payType!!
                        )
                    } else {
                        ApiProvider.payApi().createVipOrder(
                            type = Integer.parseInt(payInfo!!.info ?: "0"),
                            subject = payInfo!!.extra ?: "",
                            payType = payType!!,
                            productId = orderParam?.productId,
                            packRuleId = orderParam?.packRuleId,
                            referFrom = orderParam?.referFrom,
                            readPageScene = orderParam?.readPageScene?.scene
                        )
                    }
                emit(response)
            }.onStart {
                // onStart runs before the flow body, so the loading message is visible while the
                // request is in flight.
                binding.messageText.setText(R.string.pay_loading_message)
            }.catch {
                showToast(it.message ?: "")
                finish()
            }
                .collect {
                    when (it) {
                        is HttpResult.Success -> {
                            // pay runs in its own coroutine in the same scope, so collection of
                            // this single emission ends without waiting for it.
                            lifecycleScope.launch {
                                wxPayHolder?.pay(this@WXPayPaymentActivity, it)
                            }
                        }

                        is HttpResult.Failure -> {
                            showToast(it.message)
                            finish()
                        }
                    }
                }
        }
    }
}
