/*
 * Builds the delete confirmation from the count argument. Its three controls go through click
 * dispatchers of kinds 4, 5 and 6, each given this dialog. The toggle's state lives in checked,
 * which isDeleteLocalBook exposes to other code as a read-only value.
 */
package com.brirarix.reader.ui.bookshelf.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import ads.ViewClickDispatcher
import ads.ComponentClickDispatcher
import app.listener.ClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogBookshelfDeleteBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment
import viewbinding.viewBinding

/**
 * Asks to delete the shelf's selected books, with an "also delete the local files" toggle. Delete
 * sets the result "BookshelfDeleteDialog.key" (is_delete_local_book) and closes; cancel closes.
 */
class BookshelfDeleteDialog : BaseDialogFragment(R.layout.dialog_bookshelf_delete) {

    val binding by viewBinding(DialogBookshelfDeleteBinding::bind)

    /** The "also delete the local files" toggle. */
    var checked = false

    /**
     * A read-only mirror of checked.
     */
    val isDeleteLocalBook: Boolean get() = checked

    override fun createConfig() = BaseDialog.Config()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Formats the title with the count; a dialog made without newInstance has no arguments and
        // shows 0.
        binding.titleView.text = getString(R.string.book_shelf_delete_title, arguments?.getInt(ARG_COUNT) ?: 0)
        binding.checkLayout.setOnClickListener(ComponentClickDispatcher(this, 4))
        binding.confirmView.setOnClickListener(ViewClickDispatcher(this, 5))
        binding.cancelView.setOnClickListener(ClickDispatcher(this, 6))
    }

    companion object {
        private const val ARG_COUNT = "count"

        /** The dialog for [count] selected books. */
        fun newInstance(count: Int) = BookshelfDeleteDialog().apply { arguments = bundleOf(ARG_COUNT to count) }
    }
}
