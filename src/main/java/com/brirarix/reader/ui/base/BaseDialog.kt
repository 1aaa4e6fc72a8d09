package com.brirarix.reader.ui.base

import android.view.Gravity
import android.view.ViewGroup

/** Settings shared by the app's dialogs. */
object BaseDialog {

    /** Window settings of a [BaseDialogFragment]. */
    class Config(
        val gravity: Int = Gravity.CENTER,
        val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        val dimAmount: Float = 0.5f,
        val cancelable: Boolean = true,
    )
}
