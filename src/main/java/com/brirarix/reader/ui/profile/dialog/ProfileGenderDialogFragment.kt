/*
 * Binds the dialog's already inflated view and hands each of its two rows a click dispatcher built
 * from this fragment and a number: 12 for the male row, 11 for the female row.
 */
package com.brirarix.reader.ui.profile.dialog

import android.os.Bundle
import android.view.View
import ads.ViewClickDispatcher
import app.listener.ClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogProfileGenderBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment

/**
 * The gender picker: male or female goes back as result "ProfileGenderDialogFragment.key" with
 * "bundle_type" 1 (male) or 2 (female).
 */
class ProfileGenderDialogFragment : BaseBottomSheetDialogFragment(R.layout.dialog_profile_gender) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind expects view to be the root of dialog_profile_gender, the layout passed to the base
        // constructor, and does not inflate anything itself.
        val binding = DialogProfileGenderBinding.bind(view)
        binding.maleView.setOnClickListener(ClickDispatcher(this, 12))
        binding.femaleView.setOnClickListener(ViewClickDispatcher(this, 11))
    }
}
