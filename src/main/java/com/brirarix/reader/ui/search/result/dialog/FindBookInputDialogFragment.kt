/*
 * Sets up the find-book dialog with the default dialog config and hands its close and submit taps
 * to dispatcher objects built with the dialog.
 */
package com.brirarix.reader.ui.search.result.dialog

import ads.ClickDispatcher
import ads.ComponentClickDispatcher
import android.os.Bundle
import android.view.View
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogFindBookInputBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment

/** Asks for a book the search did not find: close, or submit what was typed. */
class FindBookInputDialogFragment : BaseDialogFragment(R.layout.dialog_find_book_input) {

    override fun createConfig() = BaseDialog.Config()

    /**
     * Binds the current view again on every call and needs that view, so it throws before
     * onViewCreated or after the view is destroyed.
     */
    fun getBinding() = DialogFindBookInputBinding.bind(requireView())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().closeView.setOnClickListener(ClickDispatcher(this, 8))
        getBinding().submitView.setOnClickListener(ComponentClickDispatcher(this, 10))
    }
}
