/*
 * Reuses the delete dialog's layout with its own title and confirm text, and hides the local-file
 * toggle. Cancel goes through a click dispatcher of kind 3. Confirm posts an empty result under
 * KEY, so a listener learns only that the user confirmed.
 */
package com.brirarix.reader.ui.bookshelf.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import ads.ClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogBookshelfDeleteBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment
import viewbinding.viewBinding

/** Asks to clear the read history: confirm sets the result [KEY] and closes; cancel closes. */
class BookshelfReadLogsDeleteDialog : BaseDialogFragment(R.layout.dialog_bookshelf_delete) {

    private val binding by viewBinding(DialogBookshelfDeleteBinding::bind)

    override fun createConfig() = BaseDialog.Config()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleView.setText(R.string.book_shelf_clear_title)
        binding.checkLayout.isVisible = false
        binding.confirmView.setText(R.string.book_shelf_clear)
        binding.cancelView.setOnClickListener(ClickDispatcher(this, 3))
        binding.confirmView.setOnClickListener {
            setFragmentResult(KEY, Bundle())
            // Allowing state loss lets the dialog close even after its host has saved state; that
            // dismissal is then not restored.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val KEY = "BookshelfReadLogsDeleteDialog.key"
    }
}
