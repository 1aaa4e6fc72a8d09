/*
 * Shows a small, non-focusable, non-touchable popup whose text view is found once at construction.
 * dismiss cancels any pending dismiss job and closes the popup only if it is showing. The
 * lifecycle observer closes the popup on pause and then unregisters itself.
 */
package com.brirarix.reader.view.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brirarix.qushu.R
import com.brirarix.theme.cards.CardFrameLayout
import kotlinx.coroutines.Job
import dimension.dp

class ToastPopupWidget(private val context: Context) {

    private val popupWindow = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.widget_toast_popup, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            dismiss()
            // Unregisters after the first pause, so the observer does not hold on to the owner.
            owner.lifecycle.removeObserver(this)
        }
    }
    private val textView: TextView
    private var dismissJob: Job? = null

    init {
        with(popupWindow) {
            // ColorDrawable() with no colour is transparent.
            setBackgroundDrawable(ColorDrawable())
            isFocusable = false
            isOutsideTouchable = false
        }
        // The layout root must be a CardFrameLayout, or the cast fails when the widget is
        // constructed.
        textView = (popupWindow.contentView as CardFrameLayout).findViewById(R.id.text_view)
    }

    fun dismiss() {
        dismissJob?.cancel()
        popupWindow.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    companion object {
        private val DEFAULT_WIDTH = 280.dp
        private val DEFAULT_OFFSET = 50.dp
        /**
         * Mutable and shared by every instance.
         */
        var DISPLAY_DURATION = 2000L
    }
}
