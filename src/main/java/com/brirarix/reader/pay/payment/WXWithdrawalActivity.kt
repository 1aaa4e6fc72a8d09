/*
 * Runs a withdrawal to a WeChat account. If the withdrawal info passed in the intent shows a
 * WeChat binding, it withdraws straight away. Otherwise it sends a WeChat auth request and
 * registers WechatAuthObserver to listen for the auth event. The withdraw call posts a status
 * event and opens a result web page on success, or shows the error on failure; either way the
 * activity finishes.
 */
package com.brirarix.reader.pay.payment

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivityPaymentBinding
import com.brirarix.reader.pay.data.WithdrawalInfo
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.web.WebUrlUtils
import com.brirarix.reader.ui.web.WebViewActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import authobserver.WechatAuthObserver
import event.AppEvent
import kotlinx.coroutines.launch
import lifecycleevent.LifecycleEventBus
import toast.ToastUtil
import account.AccountManager
import logging.Logger
import statusbar.StatusBarUtils
import api.ApiServiceProvider

class WXWithdrawalActivity : BaseActivity(R.layout.activity_payment), IWXAPIEventHandler {
    /**
     * Binds to the first child of the content frame, so it must not be read before the content
     * view exists; NONE skips locking, so touch it only from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPaymentBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
    /**
     * Stays null when the extra is missing or empty, or when Moshi returns null.
     */
    private var withdrawalInfo: WithdrawalInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(window)
        val infoJson = intent.getStringExtra("withdrawal_info")
        if (infoJson.isNullOrEmpty().not()) {
            withdrawalInfo =
                MoshiUtils.moshiBuild.adapter(WithdrawalInfo::class.java).fromJson(infoJson)
        }

        // The first auth entry of type "wechat" with a non-empty account starts the withdrawal and
        // returns, so that path sends no auth request and registers no observer.
        withdrawalInfo?.authList?.let { authList ->
            for (item in authList) {
                if (item.type == "wechat" && !item.account.isNullOrEmpty()) {
                    // 已经绑定过，直接提现
                    Logger.d("WeChat", "已经绑定过，直接提现")
                    requestWithdrawal()
                    return
                }
            }
        }

        // 请求微信授权登录
        val api = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID")
        // registerApp runs only when the client is installed, so sendReq is never reached on an
        // unregistered api.
        val installed = if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WECHAT_APP_ID")
            true
        } else {
            false
        }
        val sent = if (installed) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "none"
            api.sendReq(req)
            true
        } else {
            false
        }
        // Being sent here only means the client is installed; sendReq's own return value is
        // ignored.
        if (!sent) {
            ToastUtil.show("还没有安装微信客户端")
            finish()
            return
        }
        // The observer is added only after the auth request has gone out, so the direct-withdrawal
        // path never receives WechatAuth.
        LifecycleEventBus.observe(
            AppEvent.WechatAuth,
            this,
            Lifecycle.State.CREATED,
            WechatAuthObserver(this)
        )
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
    }

    /**
     * Checks withdrawalInfo.account rather than the bound auth item's account; a missing account
     * or id, or a logged-out user, shows a toast and finishes.
     */
    private fun requestWithdrawal() {
        val cashAccount = withdrawalInfo?.account
        if (cashAccount.isNullOrEmpty() || withdrawalInfo?.id == null) {
            ToastUtil.show("requestWithdrawal 提现失败，请稍后重试")
            finish()
            return
        }
        if (AccountManager.getInstance().isLogin().not()) {
            ToastUtil.show("用户未登录，请登录后重试")
            finish()
            return
        }
        // The user id is sent as the device number, or an empty string when there is no account.
        val deviceNumber = AccountManager.getInstance().getAccount()?.userId
        val accountType = "wechat"
        // The id is sent as the amount parameter as text, so id 3 becomes "3".
        val amountCount = withdrawalInfo?.id?.toString() ?: ""
        // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            when (val result = ApiServiceProvider.service()
                .withdraw(accountType, cashAccount, amountCount, deviceNumber ?: "")) {
                is HttpResult.Success -> {
                    binding.textView.isVisible = false
                    // Tells listeners on "vip_status_change" that a WeChat withdrawal succeeded.
                    LiveEventBus.get<String>("vip_status_change").post("wechat")
                    // cashAmount takes the server's value first, then withdrawalInfo's, then an
                    // empty string; date is the current epoch milliseconds.
                    val url = WebUrlUtils.buildUrl(
                        "https://h5.reader.example/withdraw/result",
                        mapOf(
                            "cashAmount" to
                                    ((result.data.cashAmount ?: withdrawalInfo?.cashAmount)?.toString() ?: ""),
                            "date" to System.currentTimeMillis().toString(),
                            "web_ver" to "1",
                            "pkg" to "com.brirarix.qushu",
                        )
                    )
                    // Opens the result page before finishing, so the user lands on it instead of
                    // the screen below.
                    WebViewActivity.start(this@WXWithdrawalActivity, url, false)
                    finish()
                }

                is HttpResult.Failure -> {
                    // Failure shows the server message and closes the activity without retrying.
                    ToastUtil.show(result.message)
                    finish()
                }
            }
        }
    }
}
