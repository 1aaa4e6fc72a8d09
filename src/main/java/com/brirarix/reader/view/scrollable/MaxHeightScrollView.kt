/*
 * A NestedScrollView that caps its height with the maxHeight attribute from its style. When that
 * value is above zero, onMeasure replaces the height spec with AT_MOST maxHeight; at zero it
 * measures normally.
 */
package com.brirarix.reader.view.scrollable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.brirarix.qushu.R

class MaxHeightScrollView : NestedScrollView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView).apply {
                // Index 0 is the first attribute in the styleable; a default of 0 leaves the cap
                // off.
                maxHeight = getDimensionPixelSize(0, 0)
                // Returns the TypedArray for reuse; it must not be read afterwards.
                recycle()
            }
        }
    }

    private var maxHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            // With maxHeight 300px and a parent spec of EXACTLY 500, the view is measured with
            // AT_MOST 300, so it is at most 300px tall.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight,
                    View.MeasureSpec.AT_MOST))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
