/*
 * Shows a two-row bottom sheet with fixed checkbox images, where the second row always appears
 * ticked. Each of its four click targets (the toolbar navigation, both rows and the close view)
 * just dismisses the sheet. No setting is read or written, and no fragment result is posted.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSettingProgressTypeDialogBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import viewbinding.viewBinding

class SettingProgressTypeDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_setting_progress_type_dialog) {

    val binding by viewBinding(FragmentSettingProgressTypeDialogBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection shown is hard-coded, so picking the first row never changes which box is
        // ticked.
        binding.setCheckView1.setImageResource(R.drawable.ic_checkbox_normal)
        binding.setCheckView2.setImageResource(R.drawable.ic_checkbox_activated)
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.setLayout1.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.setLayout2.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
