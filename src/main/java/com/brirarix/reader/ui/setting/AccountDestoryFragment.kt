/*
 * Shows the account-deletion terms in a WebView and lets the user go on only after consent.
 * Consent is held in the agreed flag. The checkbox toggles it and the tip dialog's fragment result
 * overwrites it, and each change goes through refreshUIAgreed, which enables the done button only
 * while agreed is true. Pressing done replaces this page with AccountDestroyCheckFragment and
 * passes it the session phone number. The WebView is set up before its URL is loaded.
 */
package com.brirarix.reader.ui.setting

import account.UserSession
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.view.updatePadding
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentAccountDestoryBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.setting.dialog.AccountDestoryTipDialog
import com.brirarix.reader.ui.web.WebAppInterface
import common.setupStatusBar
import viewbinding.viewBinding
import uimode.isNightMode
import viewext.applyInsets

/**
 * 注销协议
 */
class AccountDestoryFragment : BaseFragment(R.layout.fragment_account_destory) {
    private val binding: FragmentAccountDestoryBinding by viewBinding(FragmentAccountDestoryBinding::bind)

    private var agreed = false

    /**
     * Exposes the same flag that the checkbox and the dialog change; setting it here does not
     * refresh the button or the checkbox.
     */
    var isAgreed: Boolean
        get() = agreed
        set(value) {
            agreed = value
        }

    fun binding() = binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window.setupStatusBar(isLightStatusBar = !resources.isNightMode())
        binding.root.applyInsets { insets ->
            binding.root.updatePadding(top = insets.top, bottom = insets.bottom)
        }

        binding.initWebView()

        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }

        binding.doneView.setOnClickListener {
            //跳转下一页
            val phone = UserSession.userFlow.value?.phoneNo ?: ""
            val fragment = AccountDestroyCheckFragment().apply {
                arguments = bundleOf("bundle_text" to phone)
            }
            // Here id is this fragment's container, so the check page takes this page's place, and
            // the back-stack entry lets Back return here.
            parentFragmentManager.beginTransaction()
                .replace(id, fragment)
                .addToBackStack(null)
                .commit()
        }
        binding.privacyCheckbox.setOnClickListener {
            agreed = !agreed
            refreshUIAgreed()
        }

        //设置重要提醒
        binding.privacyView.let {
            // Without LinkMovementMethod the ClickableSpan would not receive taps; the transparent
            // highlight hides the pressed-state background.
            it.highlightColor = Color.TRANSPARENT
            it.movementMethod = LinkMovementMethod.getInstance()
            val message = buildSpannedString {
                append("阅读并同意")

                val color = ContextCompat.getColor(binding.privacyView.context, R.color.destory_color_web_tip)
                val privacySpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        //跳转
                        AccountDestoryTipDialog().show(parentFragmentManager, "AccountDestoryTipDialog")
                    }

                    // Skipping the super call leaves out the default link color and underline, so
                    // only the color set here applies.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = color
                    }
                }
                val start = length
                append("《重要提醒》")
                // The span starts at the length before the title is appended, so it covers only
                // the bracketed title: after the five-character prefix it spans 5 to 11.
                setSpan(privacySpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            it.setText(message)
        }

        // The dialog reports its choice under this key, and a missing value counts as not agreed.
        // The listener is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed.
        parentFragmentManager.setFragmentResultListener(
            "AccountDestoryTipDialog.key",
            viewLifecycleOwner
        ) { _, bundle ->
            agreed = bundle.getBoolean("AccountDestoryTipDialog.value", false)
            refreshUIAgreed()
        }

        // Brings the button and the checkbox in line with the current flag before any interaction.
        refreshUIAgreed()
        binding.webView.loadUrl("https://h5.app.example/sign-out")
        binding.webView.requestFocus()
    }

    private fun refreshUIAgreed() {
        binding.doneView.isEnabled = agreed
        binding.privacyCheckbox.isActivated = agreed
    }

    private fun FragmentAccountDestoryBinding.initWebView() {
        val webView = this.webView
        //进行WebView  相关配置...
        //关闭数据库存储
        webView.settings.databaseEnabled = false
        //允许js
        webView.settings.javaScriptEnabled = true
        //允许window.open打开新的窗口
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        //设置缩放
        webView.settings.builtInZoomControls = false
        //禁止访问文件
        webView.settings.allowFileAccess = false
        // 是否允许执行web 存储
        webView.settings.domStorageEnabled = true
        //设置定位是否启用
        webView.settings.setGeolocationEnabled(true)

        // Blocks insecure subresources on the secure page.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        // Page scripts reach WebAppInterface through the global name Android. It is registered
        // before loadUrl so that the page sees it on its first load.
        webView.addJavascriptInterface(
            WebAppInterface(webView, parentFragmentManager),
            "Android"
        )

    }

    companion object
}
