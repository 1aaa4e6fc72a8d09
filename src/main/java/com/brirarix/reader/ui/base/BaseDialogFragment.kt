/*
 * Shows a layout in a dialog window whose size, gravity, dim and cancelability come from the
 * subclass config, applied each time the fragment starts.
 */
package com.brirarix.reader.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * A dialog showing [layoutId] in a window laid out by [createConfig].
 */
abstract class BaseDialogFragment(@LayoutRes private val layoutId: Int) : DialogFragment() {

    abstract fun createConfig(): BaseDialog.Config

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onStart() {
        super.onStart()
        // createConfig runs on every start, so a changed config takes effect at the next start.
        val config = createConfig()
        isCancelable = config.cancelable
        dialog?.window?.apply {
            // A transparent window background, so only the layout's own background shows.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(config.width, config.height)
            setGravity(config.gravity)
            setDimAmount(config.dimAmount)
        }
    }
}
