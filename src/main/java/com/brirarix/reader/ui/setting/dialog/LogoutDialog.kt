/*
 * A sign-out confirmation on the shared confirm layout; both buttons are handed to click
 * dispatchers built on this dialog.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import ads.ClickDispatcher
import ads.ComponentClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogSettingConfirmBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment

/** Asks before signing out; confirm sends "LogoutDialog.key". */
class LogoutDialog : BaseDialogFragment(R.layout.dialog_setting_confirm) {
    override fun createConfig() = BaseDialog.Config()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No text is set here, so the layout's own texts show. The destroy-tip dialog, by
        // contrast, overwrites them.
        val binding = DialogSettingConfirmBinding.bind(view)
        binding.confirmView.setOnClickListener(ClickDispatcher(this, 21))
        binding.cancelView.setOnClickListener(ComponentClickDispatcher(this, 20))
    }
}
