/*
 * Overlays a list with states built in code: a centered spinner, or a centered message with an
 * optional reconnect text. showLoading, showContent, showEmpty and showError switch states by
 * toggling the spinner, the message box and the view itself. autoManage decides whether the view
 * also hides itself for content or an ended load. Empty and error always make the view visible.
 */
package com.brirarix.reader.view.emptyview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.welcome.SwitchedWelcomeClickListener
import com.brirarix.qushu.R

/**
 * A list's loading/empty/error overlay; its reconnect calls [reconnectClickListener].
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Null by default; set directly or through setReconnectListener.
     */
    var reconnectClickListener: (() -> Unit)? = null

    /**
     * Starts hidden; only showLoading(true) while loadingEnabled makes it visible.
     */
    private val progress = ProgressBar(context).also {
        it.visibility = GONE
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** With [autoManage] the whole view hides while content shows, and shows for the other states. */
    var autoManage = false

    /** Set when a data helper's state drives the loading (the page then starts without it). */
    var followDataHelper = false

    /** While false, the spinner is never shown. */
    var loadingEnabled = true

    private val message = TextView(context).apply { gravity = Gravity.CENTER }

    private val reconnect = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(R.string.empty_view_reconnect)
        setOnClickListener(SwitchedWelcomeClickListener(this@EmptyView, 1))
    }

    /**
     * Property initialisers run in order, so message and reconnect already exist when they are
     * added here. The box starts hidden, and only showMessage shows it.
     */
    private val messageBox = LinearLayout(context).also {
        it.orientation = LinearLayout.VERTICAL
        it.gravity = Gravity.CENTER
        it.visibility = GONE
        it.addView(message)
        it.addView(reconnect)
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * The property's own setter already has the JVM name setReconnectClickListener with the same
     * function type, so this rename avoids a signature clash. Java callers see
     * setReconnectListener.
     */
    @JvmName("setReconnectListener")
    fun setReconnectClickListener(listener: () -> Unit) {
        reconnectClickListener = listener
    }

    /** Sets [autoManage]: whether the view hides itself while content shows. */
    fun setup(autoManage: Boolean) {
        this.autoManage = autoManage
    }

    fun showLoading() = showLoading(true)

    /** [show] true: the spinner (if enabled) over the content; false: the spinner goes. */
    fun showLoading(show: Boolean) {
        messageBox.visibility = GONE
        // Loading always hides the message. With loadingEnabled false, showLoading(true) shows an
        // empty overlay that still covers the content.
        progress.visibility = if (show && loadingEnabled) VISIBLE else GONE
        // show false hides the view only with autoManage; otherwise the overlay stays visible with
        // nothing in it.
        if (show) visibility = VISIBLE else if (autoManage) visibility = GONE
    }

    fun showContent() {
        progress.visibility = GONE
        messageBox.visibility = GONE
        // Without autoManage, the view stays visible but shows nothing.
        if (autoManage) visibility = GONE
    }

    fun showEmpty() = showMessage(R.string.empty_view_empty, false)

    /** The load failed: its message and the reconnect control. */
    fun showError() = showMessage(R.string.empty_view_error, true)

    /**
     * text is a string resource id. Both callers make the whole view visible, whatever autoManage
     * is.
     */
    private fun showMessage(text: Int, canReconnect: Boolean) {
        progress.visibility = GONE
        message.setText(text)
        reconnect.visibility = if (canReconnect) VISIBLE else GONE
        messageBox.visibility = VISIBLE
        visibility = VISIBLE
    }
}
