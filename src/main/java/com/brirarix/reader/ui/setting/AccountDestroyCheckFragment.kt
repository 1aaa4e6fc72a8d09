/*
 * Runs the deletion check: the user asks for a code for the phone number shown, types it in and
 * confirms. Both steps go through AccountDestroyViewModel with callbacks that get a null error on
 * success, and any non-null error is passed to kmToastWithInfo. A successful confirm finishes the
 * whole activity.
 */
package com.brirarix.reader.ui.setting

import account.UserSession
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentDestoryCheckBinding
import com.brirarix.reader.ui.base.BaseFragment
import common.setupStatusBar
import viewbinding.viewBinding
import flowext.collectWithLifecycle
import uimode.isNightMode
import viewext.applyInsets
import viewext.setThrottledClickListener
import viewext.showKeyboard
import views.countdown

/**
 * 注销验证
 */
class AccountDestroyCheckFragment : BaseFragment(R.layout.fragment_destory_check) {
    private val binding: FragmentDestoryCheckBinding by viewBinding(FragmentDestoryCheckBinding::bind)

    private var viewModel: AccountDestroyViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the argument is missing; AccountDestoryFragment always passes a string, though
        // it may be empty.
        val phone = requireNotNull(requireArguments().getString("bundle_text"))

        requireActivity().window.setupStatusBar(isLightStatusBar = !resources.isNightMode())
        binding.root.applyInsets { insets ->
            binding.root.updatePadding(top = insets.top, bottom = insets.bottom)
        }
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }

        viewModel = ViewModelProvider(this)[AccountDestroyViewModel::class.java]
        // The code is requested for the phone number currently in phoneView, and the countdown
        // starts only after the request succeeds.
        binding.getCodeView.setThrottledClickListener {
            viewModel?.sendCode(binding.phoneView.text.toString()) { error ->
                if (error == null) binding.getCodeView.countdown(viewLifecycleOwner) else kmToastWithInfo(error)
            }
        }

        binding.checkView.setOnClickListener {
            // The code is trimmed before it is sent, which matches the check in
            // updateConfirmButton.
            viewModel?.destroy(binding.phoneView.text.toString(), binding.editTextCodeView.text.toString().trim()) { error ->
                if (error == null) requireActivity().finish() else kmToastWithInfo(error)
            }
        }

        val codeView = binding.editTextCodeView
        codeView.requestFocus()
        codeView.showKeyboard(requireActivity().window)
        codeView.doAfterTextChanged { updateConfirmButton() }
        // Each user the session emits rewrites phoneView, so the number shown can come from the
        // session as well as from the argument written below.
        UserSession.userFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) { user ->
            binding.phoneView.text = user?.phoneNo ?: ""
        }

        binding.phoneView.text = phone
        updateConfirmButton()
    }

    /**
     * Enables confirm only when the code is not blank: "  " trims to empty and disables it, while
     * " 123 " enables it.
     */
    fun updateConfirmButton() {
        val text = binding.editTextCodeView.text
        val empty = (if (text == null) "" else text.trim().toString()).isEmpty()
        binding.checkView.isEnabled = !empty
    }

    companion object
}
