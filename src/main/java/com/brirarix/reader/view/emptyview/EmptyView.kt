package com.brirarix.reader.view.emptyview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A list's loading/empty/error overlay; its reconnect calls [reconnectClickListener].
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var reconnectClickListener: (() -> Unit)? = null

    private val progress = ProgressBar(context).also {
        it.visibility = GONE
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showLoading() {
        visibility = VISIBLE
        progress.visibility = VISIBLE
    }
}
