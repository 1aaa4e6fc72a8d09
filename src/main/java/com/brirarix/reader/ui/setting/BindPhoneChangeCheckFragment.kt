/*
 * Confirms the current bound phone before it is changed. The number arrives in the bundle_text
 * argument and is shown masked. The user can request a code and submit it, and both actions go
 * through AccountManager with this fragment passed in. The user-state flow is collected with
 * CodeObserver for the life of the view. updateConfirmButton enables the confirm button when the
 * trimmed code is non-empty and runs once at the end of setup.
 */
package com.brirarix.reader.ui.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentBindPhoneChangeCheckBinding
import com.brirarix.reader.ui.base.BaseFragment
import kotlinx.coroutines.Job
import account.AccountManager
import viewbinding.viewBinding
import collect.collectWithLifecycle
import events.AccountFlows
import extensions.setStatusBarStyle
import listeners.CodeObserver
import listeners.PhoneTextWatcher
import themes.isNightMode
import views.doOnApplyWindowInsets
import views.setSafeClickListener
import views.showKeyboard

class BindPhoneChangeCheckFragment : BaseFragment(R.layout.fragment_bind_phone_change_check) {

    companion object {

    }

    val binding: FragmentBindPhoneChangeCheckBinding by viewBinding(FragmentBindPhoneChangeCheckBinding::bind)

    var job: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is required, so a missing bundle_text throws here before any view setup.
        val phone = requireNotNull(requireArguments().getString("bundle_text"))
        setStatusBarStyle(requireActivity().window, Color.TRANSPARENT, !resources.isNightMode, 11)
        // The top inset pads the header and the bottom inset pads the root; the insets are then
        // consumed so children don't pad again.
        binding.root.doOnApplyWindowInsets { _, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )
            binding.topLayout.updatePadding(
                top = insets.top,
                left = insets.left,
                right = insets.right,
            )
            binding.root.updatePadding(
                bottom = insets.bottom
            )
            WindowInsetsCompat.CONSUMED
        }

        binding.toolbar.setNavigationOnClickListener {
            pop()
        }

        binding.getCodeView.setSafeClickListener {
            AccountManager.getPersonalPhoneCode(this@BindPhoneChangeCheckFragment, phone)
        }

        binding.checkView.setOnClickListener {
            // The raw, untrimmed text is checked and sent, so a code with surrounding spaces is
            // passed on as typed.
            val code = binding.editTextCodeView.text.toString()
            if (code.isEmpty()) {
                kmToastWithInfo("请输入验证码")
                return@setOnClickListener
            }
            AccountManager.getPhoneChangeCheckTicket(
                this@BindPhoneChangeCheckFragment,
                phone,
                code
            )
        }

        var phoneShow = phone
        // Only an 11-character number is masked, keeping the first three and last four characters;
        // for example 12345678901 becomes 123 **** 8901. Other lengths are shown unchanged.
        if (phoneShow.length == 11) {
            val tpone = phoneShow.substring(0, 3)
            val bpone = phoneShow.substring(7)
            phoneShow = "$tpone **** $bpone"
        }
        binding.phoneView.text = phoneShow
        // Focuses the code field and opens the keyboard so typing can start at once.
        binding.editTextCodeView.apply {
            requestFocus()
            showKeyboard(requireActivity().window)
        }
        //输入框
        binding.editTextCodeView.addTextChangedListener(PhoneTextWatcher(this))
        //验证码
        AccountFlows.UserFlows.state.collectWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.CREATED,
            CodeObserver(this)
        )
        //更新
        updateConfirmButton()
    }

    fun updateConfirmButton() {
        // Reads the field on each call, and null text counts as empty.
        val input = binding.editTextCodeView.text?.toString()?.trim().orEmpty()
        binding.checkView.isEnabled = input.isNotEmpty()
    }

}
