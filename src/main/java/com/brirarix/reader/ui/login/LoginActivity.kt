/*
 * Builds the login screen: onCreate connects the phone-login layout component to its input views,
 * builds a tappable agreement sentence, binds the third-party login layout and collects app-wide
 * bus events while the activity is at least CREATED. Nested handlers send component callbacks back
 * to the activity, which opens agreement pages, shows the private-rule dialog or finishes with
 * RESULT_OK. The WeChat entry calls loginWithWechat only when the agreement checkbox is activated;
 * otherwise it shows the rule dialog. That dialog's result goes to the listener registered at the
 * end of onCreate.
 */
package com.brirarix.reader.ui.login

import action.ComponentClickAction
import action.ComponentViewAction
import action.ThirdLoginAction
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import ads.ClickDispatcher
import ads.ComponentClickDispatcher
import collector.StateCollector
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivityLoginBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.login.component.AgreementClickListener
import com.brirarix.reader.ui.login.component.LandingThirdLayoutComponent
import com.brirarix.reader.ui.login.component.LoginLayoutComponent
import com.brirarix.reader.ui.login.component.PrivacyClickableSpan
import com.brirarix.reader.ui.login.component.UserAgreementClickableSpan
import com.brirarix.reader.ui.login.dialog.LandingPrivateRuleDialog
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dialog.DialogShower
import display.DisplayUtils
import event.AppEventBus
import ui.windowinsets.InsetsApplier
import launcher.LifecycleLauncher
import report.LoginReporter
import statusbar.StatusBarUtils
import styling.setTextResource
import toast.ToastUtil
import viewext.applyInsets
import viewext.setClickAction
import watcher.ClearTextWatcher
import watcher.PhoneFocusListener
import watcher.PhoneTextWatcher

class LoginActivity :
    BaseActivity(R.layout.activity_login) {

    /**
     * Unsynchronized lazy binding. Its first read comes after super.onCreate, once the content
     * view exists for BindingFactory to find.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE, BindingFactory(this))

    /**
     * Public so that ThirdLoginHandler can read the agreement checkbox through this component's
     * binding.
     */
    val loginLayoutComponent by lazy(LazyThreadSafetyMode.NONE) {
        LoginLayoutComponent(this)
    }
    private val thirdLayoutComponent by lazy(LazyThreadSafetyMode.NONE) {
        LandingThirdLayoutComponent(ThirdLoginHandler(this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The third argument is true in day mode and false in night mode.
        StatusBarUtils.setup(
            window,
            Color.TRANSPARENT,
            DisplayUtils.isNightMode(resources).not(),
            11
        )

        binding.root.applyInsets(InsetsApplier(this, 2))

        val loginLayout = binding.landingLoginLayout
        val component = loginLayoutComponent
        // The binding!! reads below depend on the component already being bound to the layout
        // here.
        component.bind(loginLayout, this)
        component.listener = AgreementHandler(this)
        // The phone field takes initial focus, and its text and focus changes are reported to the
        // component.
        component.binding!!.phoneEditView.apply {
            requestFocus()
            addTextChangedListener(PhoneTextWatcher(component))
            setOnFocusChangeListener(PhoneFocusListener(component))
        }
        component.binding!!.codeEditView.addTextChangedListener(ClearTextWatcher(component))
        component.binding!!.sendCodeView.setClickAction(ComponentViewAction(component, 3))
        component.binding!!.btnClearText.setOnClickListener(ComponentClickDispatcher(component, 7))
        component.binding!!.loginView.setClickAction(ComponentClickAction(component, 2))
        component.binding!!.agreementCheckView.setOnClickListener(AgreementClickListener(component, 10))
        component.binding!!.agreementTextView.apply {
            // LinkMovementMethod is what lets the ClickableSpans receive taps; a transparent highlight
            // color stops the tapped link from getting a background.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }

        // 协议勾选文案：隐私协议和用户协议可点击
        val agreementTextView = component.binding!!.agreementTextView
        // Each span starts at the length recorded before its title is appended and ends at the new
        // length. The prefix is 7 chars, so the privacy span covers 7..13; "和" sits at 13, and the
        // user span covers 14..20.
        val builder = SpannableStringBuilder()
        builder.append("我已阅读并同意")
        val privacyColor = ContextCompat.getColor(
            component.binding!!.agreementTextView.context,
            R.color.accent1_daynight
        )
        val privacySpan = PrivacyClickableSpan(component, privacyColor)
        val privacyStart = builder.length
        builder.append("《隐私协议》")
        builder.setSpan(privacySpan, privacyStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("和")
        val userColor = ContextCompat.getColor(
            component.binding!!.agreementTextView.context,
            R.color.accent1_daynight
        )
        val userSpan = UserAgreementClickableSpan(component, userColor)
        val userStart = builder.length
        builder.append("《用户协议》")
        builder.setSpan(userSpan, userStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // SpannedString keeps an immutable copy of the text together with both spans.
        agreementTextView.text = SpannedString(builder)
        // Called after all views and listeners are set, so the component refreshes against the
        // final view state.
        component.refreshViews()

        // Null or whitespace-only input yields "", which hides the clear button; any other text
        // shows it.
        val inputText = loginLayout.phoneEditView.text?.trim()?.toString() ?: ""
        loginLayout.btnClearText.visibility = if (inputText.isNotEmpty()) View.VISIBLE else View.GONE

        val thirdLayout = binding.landingLoginThirdLayout
        thirdLayoutComponent.bind(thirdLayout, this)
        thirdLayout.thirdLoginView.setClickAction(ThirdLoginAction(thirdLayoutComponent, 1))
        // 未配置微信 AppId 时隐藏三方登录入口
        thirdLayout.root.visibility =
            if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) View.GONE else View.VISIBLE

        // Bus events are collected through StateCollector only while the lifecycle is at least
        // CREATED.
        LifecycleLauncher.collect(
            AppEventBus.shared.events,
            this,
            Lifecycle.State.CREATED,
            StateCollector(this)
        )

        binding.backView.setOnClickListener(ClickDispatcher(this, 5))
        binding.tagView.setTextResource(R.string.login_header_guide_text)

        // Results posted by LandingPrivateRuleDialog under RESULT_KEY reach
        // PrivateRuleResultListener, tied to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener(
            LandingPrivateRuleDialog.RESULT_KEY,
            this,
            PrivateRuleResultListener(this, 5)
        )
    }

    //用户协议回调
    private class AgreementHandler(private val activity: LoginActivity) :
        LoginLayoutComponent.AgreementListener {
        /**
         * Opens the privacy page inside the app's own web view activity, not an external browser.
         */
        override fun onPrivacyPolicyClick() {
            SimpleWebViewActivity.start(
                activity,
                "http://reader-web.example/agreements/privacy.html"
            )
        }

        override fun onUserAgreementClick() {
            SimpleWebViewActivity.start(
                activity,
                "http://reader-web.example/agreements/user.html"
            )
        }

        /**
         * Uses the "login" argument, while the WeChat path in ThirdLoginHandler uses "wechat".
         */
        override fun onPrivateRuleClick() {
            DialogShower.show(
                LandingPrivateRuleDialog.newInstance("login"),
                LandingPrivateRuleDialog::class.java,
                activity.supportFragmentManager,
                false
            )
        }

        /**
         * Setting RESULT_OK before finish lets the caller see that login completed.
         */
        override fun onFinishRequested() {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }


    //三方登录回调
    class ThirdLoginHandler(private val activity: LoginActivity) :
        LandingThirdLayoutComponent.ThirdLayoutListener {
        override fun onThirdLoginClick() {
            // The activated state of the checkbox, not a checked state, gates the WeChat request.
            if (activity.loginLayoutComponent.binding!!.agreementCheckView.isActivated) {
                activity.loginWithWechat()
            } else {
                DialogShower.show(
                    LandingPrivateRuleDialog.newInstance("wechat"),
                    LandingPrivateRuleDialog::class.java,
                    activity.supportFragmentManager,
                    false
                )
            }
        }
    }


    //绑定视图
    private class BindingFactory(private val activity: AppCompatActivity) :
        Function0<ActivityLoginBinding> {
        /**
         * The first child of android.R.id.content is the inflated activity layout. With no child,
         * an exception is thrown instead of binding a null view.
         */
        override fun invoke(): ActivityLoginBinding {
            val contentView = activity
                .findViewById<ViewGroup>(android.R.id.content)
                .getChildAt(0)
                ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
            return ActivityLoginBinding.bind(contentView)
        }
    }

    /**发起微信请求*/
    fun loginWithWechat() {
        // This is the same id string that decides the third-party layout's visibility in onCreate.
        val appId = "YOUR_WECHAT_APP_ID"
        val api: IWXAPI = WXAPIFactory.createWXAPI(applicationContext, appId)
        // The app is registered only when WeChat is installed, and the installed flag is returned
        // unchanged by also.
        val wechatInstalled: Boolean = api.run {
            isWXAppInstalled.also { installed ->
                if (installed) {
                    registerApp(appId)
                }
            }
        }
        if (wechatInstalled) {
            // 发送给微信的请求
            api.sendReq(
                SendAuth.Req().apply {
                    scope = "snsapi_userinfo"
                    state = "none"
                }
            )
        } else {
            // When WeChat is missing, the user sees a toast, and the failure is reported with code
            // -2 under the "wechat" type.
            ToastUtil.show("还没有安装微信客户端")
            LoginReporter.report(
                "wechat",
                "failed",
                -2,
                "未安装微信客户端",
                16
            )
        }
    }
}
