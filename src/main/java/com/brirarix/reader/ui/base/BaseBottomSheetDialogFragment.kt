/*
 * Inflates a fixed layout into a bottom sheet and lets subclasses adjust the BottomSheetDialog
 * each time the fragment starts.
 */
package com.brirarix.reader.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet showing [layoutId]; subclasses adjust the sheet in [configureDialog].
 */
open class BaseBottomSheetDialogFragment(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onStart() {
        // Runs on every start, e.g. again after returning from another app, so configureDialog
        // must bear repeating; a dialog that is not a BottomSheetDialog skips it.
        super.onStart()
        (dialog as? BottomSheetDialog)?.let { configureDialog(it) }
    }

    /** Called when the sheet shows. */
    open fun configureDialog(dialog: BottomSheetDialog) {}
}
