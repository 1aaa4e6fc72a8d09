/*
 * A bottom sheet that offers four fixed choices and returns the one tapped through a fragment
 * result. Every row passes its integer to dismissWithResult, which puts it in a Bundle under
 * BUNDLE_TYPE, posts it under RESULT_KEY and closes the sheet. A listener for RESULT_KEY on the
 * same FragmentManager receives it.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSettingSleepTipDialogBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import viewbinding.viewBinding

class SettingSleepTipDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_setting_sleep_tip_dialog) {

    val binding by viewBinding(FragmentSettingSleepTipDialogBinding::bind)

    /**
     * The result is set before dismissal, and dismissAllowingStateLoss still closes the sheet
     * after the host state is saved.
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
     * Runs the same result path as a row tap.
     */
    fun selectSleepTip(type: Int) = dismissWithResult(type)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            val selectRes = R.drawable.ic_checkbox_activated
            val unselectRes = R.drawable.ic_checkbox_normal
            // Only the second row is shown checked, whatever value was chosen before.
            setCheckView1.setImageResource(unselectRes)
            setCheckView2.setImageResource(selectRes)
            setCheckView3.setImageResource(unselectRes)
            setCheckView4.setImageResource(unselectRes)
            toolbar.setNavigationOnClickListener { dismiss() }
            // The rows post 0, 5, 10 and 45 in order; the toolbar and close view dismiss without a
            // result.
            setLayout1.setOnClickListener {
                dismissWithResult(0)
            }
            setLayout2.setOnClickListener {
                dismissWithResult(5)
            }
            setLayout3.setOnClickListener {
                dismissWithResult(10)
            }
            setLayout4.setOnClickListener {
                dismissWithResult(45)
            }
            closeView.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * This key differs from the close time dialog's key, so the two listeners do not collide,
         * although both use the same BUNDLE_TYPE string.
         */
        const val RESULT_KEY = "SettingSleepTipDialogFragment.key"
        const val BUNDLE_TYPE = "bundle_type"
    }
}
