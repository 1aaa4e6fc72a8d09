/*
 * Shows an agree/disagree prompt on the shared confirm layout; agreeing posts a fragment result
 * and closes the dialog.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ads.ClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogSettingConfirmBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment

/** The destroy notice's important reminder: agreeing sends "AccountDestoryTipDialog.key" {value: true}. */
class AccountDestoryTipDialog : BaseDialogFragment(R.layout.dialog_setting_confirm) {
    override fun createConfig() = BaseDialog.Config()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogSettingConfirmBinding.bind(view)
        // The shared layout's texts are replaced here, so the same layout can serve other confirm
        // dialogs.
        binding.messageView.setText(R.string.destroy_tip_title)
        binding.confirmView.setText(R.string.setting_agree)
        binding.cancelView.setText(R.string.setting_disagree)
        binding.confirmView.setOnClickListener {
            // The key and value names must match the ones the receiving listener registered with,
            // because fragment results are routed by key.
            setFragmentResult("AccountDestoryTipDialog.key", bundleOf("AccountDestoryTipDialog.value" to true))
            // Allowing state loss keeps the tap from throwing if the host's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
        binding.cancelView.setOnClickListener(ClickDispatcher(this, 20))
    }
}
