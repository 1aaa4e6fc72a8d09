/*
 * Sets up a screen where the user enters a phone number and a code to bind it. onViewCreated
 * styles the status bar and hooks the toolbar. It then binds a BindPhoneLayoutComponent to the
 * included login layout and attaches that component's watchers, click dispatchers and agreement
 * spans to its views before calling setup. The component reports back through
 * BindPhoneAgreementListener, which opens the agreement pages, shows the private-rule dialog, and
 * on success posts an account change and closes the activity. The dialog's agreement returns as a
 * fragment result, which is forwarded to the component.
 */
package com.brirarix.reader.ui.setting

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentBindPhoneChangeBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.login.dialog.LandingPrivateRuleDialog
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent
import com.brirarix.reader.ui.setting.component.PrivacyPolicySpan
import com.brirarix.reader.ui.setting.component.UserAgreementSpan
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import themes.isNightMode
import util.setStatusBarStyle
import app.uicallback.ViewClickCallback
import ads.ComponentClickDispatcher
import ads.FragmentClickDispatcher
import account.AccountEvents
import viewext.doOnWindowInsets
import viewext.setOnSingleClickListener
import com.brirarix.reader.ui.setting.component.CodeTextWatcher
import com.brirarix.reader.ui.setting.component.PhoneFocusChangeListener
import com.brirarix.reader.ui.setting.component.PhoneTextWatcher
import dialog.DialogUtils
import viewbinding.viewBinding
import ui.callbacks.InsetsCallback
import app.callback.ViewClickHandler
import app.listener.ClickDispatcher
import kotlin.LazyThreadSafetyMode

class BindPhoneChangeFragment : BaseFragment(R.layout.fragment_bind_phone_change) {

    companion object {
    }

    val binding by viewBinding(FragmentBindPhoneChangeBinding::bind)

    /**
     * Created on first access without synchronization, so it must only be touched from the main
     * thread; the same instance serves both onViewCreated and the fragment result callback.
     */
    private val layoutComponent: BindPhoneLayoutComponent by lazy(LazyThreadSafetyMode.NONE) {
        BindPhoneLayoutComponent(BindPhoneAgreementListener(this))
    }

    /**
     * Holds the fragment rather than a context, so each callback resolves the context or activity
     * at call time; requireContext and requireActivity throw if the fragment is no longer
     * attached.
     */
    private class BindPhoneAgreementListener(private val fragment: BindPhoneChangeFragment) :
        BindPhoneLayoutComponent.AgreementListener {

        override fun openPrivacyPolicy() {
            SimpleWebViewActivity.start(
                fragment.requireContext(),
                "http://web.example/agreements/privacy.html"
            )
        }

        override fun openUserAgreement() {
            SimpleWebViewActivity.start(
                fragment.requireContext(),
                "http://web.example/agreements/user.html"
            )
        }

        /**
         * Shown on parentFragmentManager, the same manager the result listener in onViewCreated is
         * registered on, so the dialog's result reaches onPrivateRuleAgreed.
         */
        override fun showPrivateRuleDialog() {
            DialogUtils.showDialog(
                LandingPrivateRuleDialog.newInstance("bind"),
                LandingPrivateRuleDialog::class.java,
                fragment.parentFragmentManager,
                false
            )
        }

        /**
         * Posts the account change before finishing the activity that hosts this screen.
         */
        override fun onBindComplete() {
            AccountEvents.postChanged()
            fragment.requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window.run {
            setStatusBarStyle(Color.TRANSPARENT, !resources.isNightMode)
        }

        binding.root.doOnWindowInsets(InsetsCallback(this, 5))

        binding.toolbar.setNavigationOnClickListener(FragmentClickDispatcher(this, 15))

        val loginLayout = binding.landingLoginLayout
        val owner = viewLifecycleOwner
        layoutComponent.also {
            // Every binding!! access below depends on bind having left the component's binding
            // non-null; if it is null they throw.
            it.bind(loginLayout, owner)
            it.lifecycleOwner = owner
            it.binding!!.loginView.setText("确定")
            it.binding!!.phoneEditView.run {
                requestFocus()
                addTextChangedListener(PhoneTextWatcher(it))
                onFocusChangeListener = PhoneFocusChangeListener(it)
            }
            it.binding!!.codeEditView.addTextChangedListener(CodeTextWatcher(it))
            it.binding!!.loginView.setOnSingleClickListener(ViewClickCallback(it, 4))
            it.binding!!.btnClearText.setOnClickListener(ClickDispatcher(it, 18))
            it.binding!!.sendCodeView.setOnSingleClickListener(ViewClickHandler(it, 6))
            it.binding!!.agreementCheckView.setOnClickListener(ComponentClickDispatcher(it, 19))
            it.binding!!.agreementTextView.also { tv ->
                tv.highlightColor = Color.TRANSPARENT // prevent TextView change background when highlight
                // Without this movement method the TextView ignores taps on the clickable spans
                // built below.
                tv.movementMethod = LinkMovementMethod.getInstance()
                tv.text = buildSpannedString {
                    append("我已阅读并同意")
                    inSpans(PrivacyPolicySpan(it, ContextCompat.getColor(tv.context, R.color.accent1_daynight))) {
                        append("《隐私协议》")
                    }
                    append("和")
                    inSpans(UserAgreementSpan(it, ContextCompat.getColor(tv.context, R.color.accent1_daynight))) {
                        append("《用户协议》")
                    }
                }
            }

            // Runs only after all listeners and the agreement text are attached to the views.
            it.setup()
            // The clear button shows only when the phone field has non-blank text; an empty field
            // or one holding only spaces hides it.
            loginLayout.btnClearText.isVisible =
                (loginLayout.phoneEditView.text?.trim()?.toString() ?: "").isNotEmpty()
        }

        // Registered with this fragment as lifecycle owner, so results are delivered only while it
        // is at least started, and the listener is removed once it is destroyed.
        parentFragmentManager.setFragmentResultListener(LandingPrivateRuleDialog.RESULT_KEY, this) { _, _ ->
            layoutComponent.onPrivateRuleAgreed()
        }
    }
}
