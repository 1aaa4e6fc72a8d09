/*
 * Asks the user to confirm leaving green mode: cancel only closes the dialog, while confirm stores
 * false under "green_mode" and then brings the home activity back so it rebuilds its page from
 * that flag.
 */
package com.brirarix.reader.ui.greenmode.dialog

import android.os.Bundle
import android.view.View
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogGreenModeSetBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment
import com.brirarix.reader.ui.home.HomeContainerActivity
import viewbinding.viewBinding
import storage.KvStore

class GreenModeSetDialog : BaseDialogFragment(R.layout.dialog_green_mode_set) {

    private val binding by viewBinding(DialogGreenModeSetBinding::bind)

    override fun createConfig(): BaseDialog.Config {
        return BaseDialog.Config()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancelView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.confirmView.setOnClickListener {
            // The flag is written before the activity is started, so it is already false when the
            // home activity reads it in onCreate or onNewIntent.
            KvStore.mmkv.putBoolean("green_mode", false)
            // The home activity re-reads the saved mode in onNewIntent.
            HomeContainerActivity.Launcher.start(requireContext(), null)
            // dismissAllowingStateLoss does not throw if the host has already saved its state.
            dismissAllowingStateLoss()
        }
    }
}
