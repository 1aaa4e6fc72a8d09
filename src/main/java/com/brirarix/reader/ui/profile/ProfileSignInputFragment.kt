/*
 * Binds the signature screen and leaves both its clicks to dispatcher objects built with this
 * fragment, while saveSignature performs the save itself. saveSignature needs a signed-in account.
 * It sends the user id and the text as the update's field map and, on success, goes back through
 * the activity's back dispatcher.
 */
package com.brirarix.reader.ui.profile

import account.AccountManager
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import ads.ViewClickDispatcher
import ads.ComponentClickDispatcher
import ads.InsetsPaddingListener
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentProfileSignInputBinding
import toast.ToastUtil

/**
 * The signature input screen, prefilled from "bundle_text"; its toolbar sits below a shown status
 * bar. Save sends the signature through the backend, then goes back.
 */
class ProfileSignInputFragment : Fragment(R.layout.fragment_profile_sign_input) {
    lateinit var binding: FragmentProfileSignInputBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentProfileSignInputBinding.bind(view)
        // The insets are returned unconsumed after the padding is applied, so they still reach
        // child views.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsPaddingListener(this, 2)(v, insets); insets }
        // A missing argument leaves the field empty rather than null.
        binding.signInput.setText(arguments?.getString("bundle_text").orEmpty())
        binding.toolbar.setNavigationOnClickListener(ViewClickDispatcher(this, 9))
        binding.saveView.setOnClickListener(ComponentClickDispatcher(this, 9))
    }

    /** Saves [content] as the signed-in user's signature; a refusal is toasted. */
    suspend fun saveSignature(content: String) {
        // With no signed-in user nothing is sent and the screen stays open.
        val account = AccountManager.instance.user ?: return
        // Only the id and the signature go into the map, so no other profile field is part of the
        // request.
        val fields = mapOf("userId" to account.userId, "sign" to content)
        when (val result = ApiServiceProvider.service().updateUserInfo(fields)) {
            is HttpResult.Success -> requireActivity().onBackPressedDispatcher.onBackPressed()
            is HttpResult.Failure -> ToastUtil.show(result.message)
        }
    }
}
