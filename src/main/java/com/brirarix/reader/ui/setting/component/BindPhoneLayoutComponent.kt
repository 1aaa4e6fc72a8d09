/*
 * Drives the phone-binding form. It reads the phone and SMS code fields, keeps the send-code and
 * bind buttons enabled only when their input is usable, and sends both requests through the
 * lifecycle owner's coroutine scope. bind must come first, since every method returns early while
 * binding or lifecycleOwner is null. A successful send-code starts a countdown job on the send
 * button, and the job's completion calls refreshViews again. Binding is gated on the agreed flag,
 * and onPrivateRuleAgreed calls bindPhone again once it has set that flag.
 */
package com.brirarix.reader.ui.setting.component

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import account.AccountManager
import api.ApiServiceProvider
import api.apiService
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.databinding.IncludePhoneLoginLayoutBinding
import events.AccountFlows
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import span.LinkClickSpan
import toast.ToastUtil
import views.countdown

/**
 * The new-phone form on the login layout: phone, SMS code (with a 60 s countdown), agreement tick
 * and the bind button. Binding needs the agreement; without it the rule dialog asks first.
 */
class BindPhoneLayoutComponent(val listener: AgreementListener) {

    interface AgreementListener {
        fun openPrivacyPolicy()
        fun openUserAgreement()
        fun showPrivateRuleDialog()
        fun onBindComplete()
    }

    var binding: IncludePhoneLoginLayoutBinding? = null
        private set
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * Starts false. Only onPrivateRuleAgreed sets it in this class, and bindPhone will not send
     * while it is false.
     */
    var agreed = false
    private var countdown: Job? = null

    fun bind(binding: IncludePhoneLoginLayoutBinding, owner: LifecycleOwner) {
        this.binding = binding
        lifecycleOwner = owner
        // Forgets any running countdown, so for the new views refreshViews treats the send button
        // as free.
        countdown = null
    }

    fun setup() = refreshViews()

    /**
     * Spaces are stripped so a formatted entry still validates: "123 4567 8901" becomes
     * "12345678901". Returns an empty string when no view is bound.
     */
    fun phone(): String = binding?.phoneEditView?.text?.toString()?.replace(" ", "").orEmpty()

    private fun code(): String = binding?.codeEditView?.text?.toString()?.trim().orEmpty()

    private fun phoneValid() = phone().matches(PHONE)

    /** Send-code needs a valid phone and no countdown; bind needs a valid phone and a code. */
    fun refreshViews() {
        val b = binding ?: return
        // While the countdown runs, the button's enabled state is left to it. The job's completion
        // runs this method again to restore the state.
        if (countdown?.isActive != true) b.sendCodeView.isEnabled = phoneValid()
        b.loginView.isEnabled = phoneValid() && code().isNotEmpty()
        b.agreementCheckView.isActivated = agreed
    }

    /** The clear button shows while the focused phone field has text. */
    fun refreshClearButton() {
        val b = binding ?: return
        b.btnClearText.visibility = if (b.phoneEditView.hasFocus() && phone().isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun sendCode() {
        val owner = lifecycleOwner ?: return
        if (!phoneValid()) return
        owner.lifecycleScope.launch {
            when (val result = ApiServiceProvider.service().sendSmsCode(phone())) {
                is HttpResult.Success -> startCountdown(owner)
                is HttpResult.Failure -> ToastUtil.show(result.message)
            }
        }
    }

    private fun startCountdown(owner: LifecycleOwner) {
        val view = binding?.sendCodeView ?: return
        countdown = view.countdown(owner).apply { invokeOnCompletion { refreshViews() } }
    }

    /** The rule dialog was agreed: tick the agreement and go on binding. */
    fun onPrivateRuleAgreed() {
        agreed = true
        refreshViews()
        bindPhone()
    }

    fun bindPhone() {
        val owner = lifecycleOwner ?: return
        if (!phoneValid() || code().isEmpty()) return
        if (!agreed) return listener.showPrivateRuleDialog()
        // The number is read once, so the request and the stored user get the same value.
        val phone = phone()
        owner.lifecycleScope.launch {
            val manager = AccountManager.instance
            when (val result = apiService.bindPhone(manager.getUserId(), phone, code())) {
                is HttpResult.Success -> {
                    // The stored user gets the new number before the event goes out and before the
                    // listener is told. When no user is held, only the event and the callback
                    // follow.
                    manager.user?.let { manager.updateUser(it.copy(phone = phone)) }
                    AccountFlows.UserFlows.state.emit(AccountFlows.UserState.PhoneBound(phone))
                    listener.onBindComplete()
                }
                is HttpResult.Failure -> ToastUtil.show(result.message)
            }
        }
    }

    private companion object {
        /**
         * matches() needs the whole string to fit: eleven digits with a leading 1. So "1234567890"
         * (ten digits) fails and "12345678901" passes.
         */
        val PHONE = Regex("1\\d{10}")
    }
}

/**
 * Routes a tap on the privacy-policy link text to the component's listener.
 */
class PrivacyPolicySpan(private val component: BindPhoneLayoutComponent, color: Int) : LinkClickSpan(color) {
    override fun onLinkClick(widget: View) = component.listener.openPrivacyPolicy()
}

class UserAgreementSpan(private val component: BindPhoneLayoutComponent, color: Int) : LinkClickSpan(color) {
    override fun onLinkClick(widget: View) = component.listener.openUserAgreement()
}
