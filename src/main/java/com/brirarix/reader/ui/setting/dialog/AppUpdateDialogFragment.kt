/*
 * Shows the fetched update's title and text with a download button. The close button appears only
 * when the dialog may be cancelled.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.listener.ClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogAppUpdateBinding
import update.UpdateManager

/**
 * The update prompt for the answer [UpdateManager] fetched: OK downloads the new version; a
 * forced update (not cancelable) has no close.
 */
class AppUpdateDialogFragment : DialogFragment(R.layout.dialog_app_update) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no fetched info there is nothing to show, so the dialog closes before any view is
        // bound.
        val info = UpdateManager.info ?: return dismissAllowingStateLoss()
        val binding = DialogAppUpdateBinding.bind(view)
        binding.titleView.text = info.title
        binding.contentView.text = info.content
        // A null url leaves the tap doing nothing, and the dialog stays open.
        binding.updateView.setOnClickListener { info.url?.let { UpdateManager.download(requireActivity(), it) } }
        binding.closeView.isVisible = isCancelable
        binding.closeView.setOnClickListener(ClickDispatcher(this, 19))
    }
}
