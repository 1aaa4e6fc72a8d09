/*
 * Reads and gates a phone-login form held in a view binding. bind must run first, because every
 * reader goes through the binding and sendCode needs the lifecycle owner for its coroutine.
 * refreshViews works out the enabled states from the typed phone, the code and whether the
 * countdown job is still active. sendCode starts that job, so the two methods share the countdown
 * field. When the job ends, whether the request succeeded or not, it clears the field and calls
 * refreshViews so send-code can enable again.
 */
package com.brirarix.reader.ui.login.component

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.databinding.IncludePhoneLoginLayoutBinding
import com.brirarix.reader.ui.login.LoginActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import toast.ToastUtil
import views.countdown

/**
 * The phone-login form: phone and SMS-code fields, the send-code button with its countdown, the
 * clear button, the login button and the agreement tick.
 */
class LoginLayoutComponent(val activity: LoginActivity) {

    /** What the form asks of its screen. */
    interface AgreementListener {
        fun onPrivacyPolicyClick()
        fun onUserAgreementClick()
        fun onPrivateRuleClick()
        fun onFinishRequested()
    }

    var listener: AgreementListener? = null

    var binding: IncludePhoneLoginLayoutBinding? = null
        private set

    val viewBinding: IncludePhoneLoginLayoutBinding? get() = binding

    lateinit var lifecycleOwner: LifecycleOwner
        private set

    /** The running send-code countdown; the button stays disabled while it runs. */
    private var countdown: Job? = null

    /**
     * Must run before refreshViews or sendCode, since lifecycleOwner is lateinit and sendCode
     * would throw without it.
     */
    fun bind(binding: IncludePhoneLoginLayoutBinding, owner: LifecycleOwner) {
        this.binding = binding
        this.lifecycleOwner = owner
    }

    /**
     * Spaces are stripped, so a formatted entry such as "138 0013 8000" counts as 11 characters;
     * with no binding the result is empty.
     */
    fun phoneNumber(): String = binding?.phoneEditView?.text?.toString()?.replace(" ", "").orEmpty()

    fun code(): String = binding?.codeEditView?.text?.toString()?.trim().orEmpty()

    fun isAgreed(): Boolean = binding?.agreementCheckView?.isActivated == true

    fun setAgreed(agreed: Boolean) {
        binding?.agreementCheckView?.isActivated = agreed
    }

    /** Shows the clear button for a non-blank phone and enables send-code and login as typed. */
    fun refreshViews() {
        val binding = binding ?: return
        // Only the length is checked: exactly 11 characters after stripping spaces makes the phone
        // ready.
        val phoneReady = phoneNumber().length == 11
        binding.btnClearText.isVisible = phoneNumber().isNotEmpty()
        // Send-code stays disabled while the countdown job is active, even once the phone is
        // ready.
        binding.sendCodeView.isEnabled = phoneReady && countdown?.isActive != true
        binding.loginView.isEnabled = phoneReady && code().isNotEmpty()
    }

    /** Asks the backend to text a code to the phone, then counts 60 seconds down on the button. */
    fun sendCode() {
        val phone = phoneNumber()
        // An empty phone or a running job makes a second tap do nothing, so no duplicate request
        // goes out.
        if (phone.isEmpty() || countdown?.isActive == true) return
        countdown = lifecycleOwner.lifecycleScope.launch {
            val send = binding?.sendCodeView ?: return@launch
            // The countdown field already points at this job, so refreshViews also keeps the
            // button disabled while the request runs.
            send.isEnabled = false
            when (val result = ApiServiceProvider.service().sendSmsCode(phone)) {
                is HttpResult.Success -> {
                    binding?.codeEditView?.requestFocus()
                    // join suspends until the button's countdown ends, so the job stays active and
                    // the button disabled for the whole count.
                    send.countdown(lifecycleOwner).join()
                }
                is HttpResult.Failure -> ToastUtil.show(result.message)
            }
            // The job is cleared before refreshViews so send-code can enable again; a failure
            // reaches this line at once, so the button is usable right after the toast.
            countdown = null
            refreshViews()
        }
    }
}
