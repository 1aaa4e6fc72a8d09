package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ads.ClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogAccountDestoryTipBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment

/** The destroy notice's important reminder: agreeing sends "AccountDestoryTipDialog.key" {value: true}. */
class AccountDestoryTipDialog : BaseDialogFragment(R.layout.dialog_account_destory_tip) {
    override fun createConfig() = BaseDialog.Config()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogAccountDestoryTipBinding.bind(view)
        binding.confirmView.setOnClickListener {
            setFragmentResult("AccountDestoryTipDialog.key", bundleOf("AccountDestoryTipDialog.value" to true))
            dismissAllowingStateLoss()
        }
        binding.cancelView.setOnClickListener(ClickDispatcher(this, 20))
    }
}
