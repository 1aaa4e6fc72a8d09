/*
 * Narrows NestedScrollView's scroll callback to its vertical part and adds the change in position.
 */
package com.brirarix.reader.view.scrollable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/** A vertical scroll view that reports its vertical scroll to one listener. */
class VerticalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    /** [listener] gets (this view, scrollY, oldScrollY, scrollY - oldScrollY) on each scroll. */
    fun setOnVerticalScrollChangeListener(listener: (View?, Int, Int, Int) -> Unit) {
        // The horizontal values are dropped. Scrolling from 100 to 160 reports (v, 160, 100, 60),
        // and scrolling up gives a negative change. A second call replaces the first listener.
        setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            listener(v, scrollY, oldScrollY, scrollY - oldScrollY)
        })
    }
}
