/*
 * A bottom sheet that offers four fixed choices and returns the one tapped to whoever opened it.
 * Every option row sends its integer to dismissWithResult, which posts it as a fragment result
 * under RESULT_KEY in a Bundle keyed by BUNDLE_TYPE and then closes the sheet. The caller must
 * register a fragment result listener for RESULT_KEY on the same FragmentManager to receive it.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSettingScreenCloseTimeDialogBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import viewbinding.viewBinding

class SettingScreenCloseTimeDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_setting_screen_close_time_dialog) {

    val binding by viewBinding(FragmentSettingScreenCloseTimeDialogBinding::bind)

    /**
     * The result is posted before dismissing so the listener gets it even as the sheet goes away;
     * dismissAllowingStateLoss still closes it after the host state is saved.
     */
    fun dismissWithResult(type: Int) {
        setFragmentResult(
            RESULT_KEY, Bundle().apply {
                putInt(BUNDLE_TYPE, type)
            }
        )
        dismissAllowingStateLoss()
    }

    /**
     * Takes the same result path as a row tap, so code can pick a value without a click.
     */
    fun selectCloseTime(type: Int) = dismissWithResult(type)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            val selectRes = R.drawable.ic_checkbox_activated
            val unselectRes = R.drawable.ic_checkbox_normal
            // The checkmarks are fixed: the first row always shows as checked, whatever value was
            // chosen before.
            fiveCheckView.setImageResource(selectRes)
            fifteenCheckView.setImageResource(unselectRes)
            lightCheckView.setImageResource(unselectRes)
            sysCheckView.setImageResource(unselectRes)
            // The toolbar and close view dismiss without posting a result, so the listener is not
            // called.
            toolbar.setNavigationOnClickListener { dismiss() }
            // Each row maps to a fixed number: fiveLayout posts 10, fifteenLayout 1, lightLayout
            // 30, sysLayout 0.
            fiveLayout.setOnClickListener {
                dismissWithResult(10)
            }
            fifteenLayout.setOnClickListener {
                dismissWithResult(1)
            }
            lightLayout.setOnClickListener {
                dismissWithResult(30)
            }
            sysLayout.setOnClickListener {
                dismissWithResult(0)
            }
            closeView.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        const val RESULT_KEY = "SettingScreenCloseTimeDialogFragment.key"
        const val BUNDLE_TYPE = "bundle_type"
    }
}
