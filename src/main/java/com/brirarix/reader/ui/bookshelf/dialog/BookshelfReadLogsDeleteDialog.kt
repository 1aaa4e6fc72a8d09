package com.brirarix.reader.ui.bookshelf.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import ads.ClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogBookshelfReadLogsDeleteBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment
import viewbinding.viewBinding

/** Asks to clear the read history: confirm sets the result [KEY] and closes; cancel closes. */
class BookshelfReadLogsDeleteDialog : BaseDialogFragment(R.layout.dialog_bookshelf_read_logs_delete) {

    private val binding by viewBinding(DialogBookshelfReadLogsDeleteBinding::bind)

    override fun createConfig() = BaseDialog.Config()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancelView.setOnClickListener(ClickDispatcher(this, 3))
        binding.confirmView.setOnClickListener {
            setFragmentResult(KEY, Bundle())
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val KEY = "BookshelfReadLogsDeleteDialog.key"
    }
}
