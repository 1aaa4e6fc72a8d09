/*
 * Lets the user edit their nickname. The field is prefilled from the "bundle_name" argument and
 * focused with the keyboard shown. A clear button is visible only while the trimmed text is
 * non-empty. updateName sends the user id and new nickname to the backend. On success it updates
 * the cached account, publishes the name as a fragment result and navigates back; on failure it
 * toasts the returned message.
 */
package com.brirarix.reader.ui.profile

import account.AccountManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import api.ApiServiceProvider
import app.listener.ClickDispatcher
import com.brirarix.network.core.HttpResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentProfileNameInputBinding
import com.brirarix.reader.ui.base.BaseFragment
import viewext.applyInsets
import viewext.showKeyboard
import uimode.isDarkMode
import util.StatusBarUtils
import toast.ToastUtil
import viewbinding.viewBinding

class ProfileNameInputFragment : BaseFragment(R.layout.fragment_profile_name_input) {

    companion object

    val binding by viewBinding(FragmentProfileNameInputBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "bundle_name" gives an empty field, while a missing arguments bundle makes
        // requireArguments throw.
        val nameStr = requireArguments().getString("bundle_name") ?: ""
        StatusBarUtils.setStatusBarStyle(
            requireActivity().window,
            Color.TRANSPARENT, !resources.isDarkMode(),
            11
        )
        // Top and bottom padding keep the field and buttons clear of the status and navigation
        // bars.
        binding.root.applyInsets { insets ->
            binding.root.updatePadding(top = insets.top, bottom = insets.bottom)
        }
        val editText = binding.editTextView
        editText.setText(nameStr)
        // Puts the caret after the prefilled name; an empty name needs no selection.
        if (nameStr.isNotEmpty()) {
            editText.setSelection(nameStr.length)
        }
        editText.requestFocus()
        editText.showKeyboard(requireActivity().window)
        editText.doAfterTextChanged { s ->
            binding.btnClearText.isVisible = (s?.trim()?.toString() ?: "").isNotEmpty()
        }
        // The listener is attached after setText, so the prefill never reached it; this sets the
        // first visibility directly.
        binding.btnClearText.isVisible = (binding.editTextView.text?.trim()?.toString() ?: "").isNotEmpty()
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.btnClearText.setOnClickListener {
            // Clearing the text fires the listener above, which hides this button again.
            binding.editTextView.setText("")
        }
        binding.saveView.setOnClickListener(ClickDispatcher(this, 10))
    }

    /**
     * Saves [name] as the signed-in user's nickname through the backend, then returns it and goes
     * back; a refusal is toasted.
     */
    suspend fun updateName(name: String) {
        // Without a signed-in user no request is sent and nothing changes.
        val account = AccountManager.instance.user ?: return
        val fields = mapOf("userId" to account.userId, "nickname" to name)
        when (val result = ApiServiceProvider.service().updateUserInfo(fields)) {
            is HttpResult.Success -> {
                // The cache takes the nickname the server returned, while the fragment result
                // below carries the typed name.
                AccountManager.instance.updateUser(account.copy(nickname = result.data.nickname))
                // The result reuses "bundle_name" as both request key and bundle key.
                setFragmentResult("bundle_name", bundleOf("bundle_name" to name))
                findNavController().navigateUp()
            }
            is HttpResult.Failure -> ToastUtil.show(result.message)
        }
    }
}
