/*
 * Reports agreement to the parent through the Fragment Result API. newInstance stores the entry
 * name in the arguments, and the agree click copies it unchanged into the result, so the listener
 * knows which sign-in path to resume.
 */
package com.brirarix.reader.ui.login.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogLandingPrivateRuleBinding

/**
 * Asks to accept the privacy policy and user agreement before signing in. Agree sends the result
 * "LandingPrivateRuleDialog.key" carrying the entry it was opened from ("login", "wechat", "bind")
 * under "bundle_from"; disagree just closes.
 */
class LandingPrivateRuleDialog : DialogFragment(R.layout.dialog_landing_private_rule) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogLandingPrivateRuleBinding.bind(view)
        binding.agreeView.setOnClickListener {
            // requireArguments throws if the dialog was built without newInstance.
            setFragmentResult(RESULT_KEY, bundleOf(BUNDLE_FROM to requireArguments().getString(BUNDLE_FROM)))
            // Dismisses even after state has been saved, so a late tap does not throw.
            dismissAllowingStateLoss()
        }
        binding.disagreeView.setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        const val RESULT_KEY = "LandingPrivateRuleDialog.key"
        const val BUNDLE_FROM = "bundle_from"

        fun newInstance(from: String) = LandingPrivateRuleDialog().apply { arguments = bundleOf(BUNDLE_FROM to from) }
    }
}
