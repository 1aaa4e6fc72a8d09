/*
 * Runs a help-and-feedback form with a reason field and a contact phone field. onViewCreated
 * styles the status bar, wires the toolbar and click dispatchers, and shows the refund area only
 * for users whose VIP state qualifies. It also limits the reason length and attaches watchers that
 * hold this fragment. updateSubmitState enables the submit button based on both fields, using
 * getPhoneNumber to normalise the phone. doFeedback sends both fields to the backend and closes
 * the activity on success.
 */
package com.brirarix.reader.ui.setting

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.core.view.isVisible
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentHelpFeedbackBinding
import com.brirarix.reader.ui.base.BaseFragment
import themes.isNightMode
import ui.callbacks.InsetsHandler
import util.setStatusBarStyle
import vip.ui.VipManager
import ads.ViewClickDispatcher
import viewext.doOnWindowInsets
import watcher.FeedbackContentWatcher
import watcher.FeedbackPhoneWatcher
import viewbinding.viewBinding
import app.listener.ClickDispatcher
import account.AccountManager
import api.apiService
import com.brirarix.network.core.HttpResult

class HelpFeedbackFragment : BaseFragment(R.layout.fragment_help_feedback) {

    companion object {
    }

    val binding by viewBinding(FragmentHelpFeedbackBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window.run {
            setStatusBarStyle(Color.TRANSPARENT, !resources.isNightMode)
        }

        binding.root.doOnWindowInsets(InsetsHandler(this, 4))

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }

        binding.submitView.setOnClickListener(ClickDispatcher(this, 16))

        // True only when the VIP state is loaded with status 1 and a positive amount; a null state
        // hides the refund area and its title.
        val isVip = VipManager.vipInfoState.value?.let {
            it.status == 1 && it.amount > 0
        } ?: false
        binding.refundArea.isVisible = isVip
        binding.cardTitleOther.isVisible = isVip
        binding.refundLayout.setOnClickListener(ViewClickDispatcher(this, 16))

        binding.editTextView.run {
            requestFocus()
            // Replaces any existing filters with a 200-character cap.
            filters = arrayOf(InputFilter.LengthFilter(200))
            addTextChangedListener(FeedbackContentWatcher(this@HelpFeedbackFragment))
        }

        binding.editPhoneView.run {
            addTextChangedListener(FeedbackPhoneWatcher(this@HelpFeedbackFragment))
        }

        updateSubmitState()
    }

    fun updateSubmitState() {
        val emptyReason = (binding.editTextView.text?.trim()?.toString() ?: "").isEmpty()
        val emptyPhone = (binding.editPhoneView.text?.trim()?.toString() ?: "").isEmpty()
        // The whole space-stripped number must match: 11 digits starting with 1, or + followed by
        // 8 to 19 digits. For example, "138 1234 5678" becomes "13812345678" and passes.
        val validPhone = getPhoneNumber().matches("^[1]\\d{10}|[+]\\d{8,19}$".toRegex())
        binding.submitView.isEnabled = !emptyReason && !emptyPhone && validPhone
    }

    /** Sends the reason and the contact phone; once the backend has them the page closes. */
    suspend fun doFeedback() {
        val content = binding.editTextView.text?.trim()?.toString() ?: ""
        // On failure the message is shown and the page stays open, leaving the form filled for
        // another try.
        when (val result = apiService.feedback(AccountManager.instance.getUserId(), content, getPhoneNumber())) {
            is HttpResult.Success -> requireActivity().finish()
            is HttpResult.Failure -> kmToastWithInfo(result.message)
        }
    }

    fun getPhoneNumber(): String {
        // Trims the text, then removes every inner space, so " +86 138 " yields "+86138".
        return (binding.editPhoneView.text?.trim()?.toString() ?: "").let {
            if (it.isNotEmpty())
                it.replace(" ", "")
            else
                it
        }
    }
}
