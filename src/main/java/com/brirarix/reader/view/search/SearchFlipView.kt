/*
 * A two-child ViewSwitcher that rotates through texts while the AutoFlipController reports it
 * visible. Becoming visible posts bindRunnable after 3.5 s and flipRunnable after 7 s; becoming
 * hidden removes both. AutoFlipRunnable, while the controller is active, shows the other child,
 * advances flipIndex, notifies flipListener and posts bindRunnable and itself again. Attach,
 * detach, window visibility and view visibility all feed the controller's state.
 */
package com.brirarix.reader.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.brirarix.qushu.R
import reader.page.flip.DeferredAction
import reader.page.flip.DeferredFactory
import ui.callbacks.ViewFactory
import visibility.AutoFlipController

class SearchFlipView : ViewSwitcher {

    /**
     * Re-posts itself, so it keeps running until the controller goes inactive.
     */
    class AutoFlipRunnable(private val view: SearchFlipView) : Runnable {
        override fun run() {
            view.apply {
                // Checked on every run, so the chain stops once the controller is inactive.
                if (autoFlipController.active) {
                    showNext()
                    // texts must be non-empty here. With 3 texts, index 2 wraps to (2+1)%3 = 0.
                    flipIndex = (flipIndex + 1) % texts.size
                    flipListener?.invoke(flipIndex)
                    // The hidden child gets the following text before the next flip.
                    postDelayed(bindRunnable, 3500L)
                    // Every 7 s, so the 3.5 s post lands halfway between flips.
                    postDelayed(this@AutoFlipRunnable, 7000L)
                }
            }
        }
    }

    /** Fills the hidden child with the text after the shown one, ready for the next flip. */
    class FlipAction(private val view: SearchFlipView) : Runnable {
        override fun run() {
            // Example: with flipIndex 1 of 3 texts, index 2 goes into the hidden child.
            view.apply { if (texts.isNotEmpty()) showText((flipIndex + 1) % texts.size, true) }
        }
    }

    /**
     * Exposed as is; callers fill and change it directly.
     */
    val texts = ArrayList<CharSequence>()
    /**
     * The index of the text in the child that is showing, advanced after each flip.
     */
    var flipIndex = 0
    var flipListener: ((Int) -> Unit)? = null
    /**
     * On hidden, both pending posts are removed, so no flip fires while the view cannot be seen.
     */
    private val autoFlipController = AutoFlipController(
        false,
        { visible ->
            if (visible) {
                postDelayed(bindRunnable, 3500L)
                postDelayed(flipRunnable, 7000L)
            } else {
                removeCallbacks(flipRunnable)
                removeCallbacks(bindRunnable)
            }
        },
        DeferredFactory(this, 13)
    )
    /**
     * Created on first use.
     */
    private val bindRunnable: Runnable by lazy { DeferredAction(this, 12)() as Runnable }
    private val flipRunnable: Runnable by lazy { ViewFactory(this, 11)() as Runnable }

    /**
     * Two inflations give the switcher exactly its two children; ViewSwitcher refuses a third.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        with(LayoutInflater.from(context)) {
            inflate(R.layout.widget_item_search_flip_view, this@SearchFlipView, true)
            inflate(R.layout.widget_item_search_flip_view, this@SearchFlipView, true)
        }
    }

    fun showText(index: Int, next: Boolean) {
        val view: View = if (next) {
            // nextView is the hidden child and currentView the shown one; index must be within
            // texts.
            nextView
        } else {
            currentView
        }
        (view as TextView).text = texts[index]
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle may be null when there is no view-tree owner.
        autoFlipController.attach(this, findViewTreeLifecycleOwner()?.lifecycle)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val lifecycle = findViewTreeLifecycleOwner()?.lifecycle
        val observer = autoFlipController.lifecycleObserver
        // Removes the observer only when both the lifecycle and the observer exist.
        if (observer != null && lifecycle != null) {
            lifecycle.removeObserver(observer)
        }
        // Marked detached first, so update works from the new state.
        autoFlipController.attached = false
        autoFlipController.update()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes before attach are ignored.
        if (ViewCompat.isAttachedToWindow(this)) {
            autoFlipController.onViewVisibilityChanged(this, visibility)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only VISIBLE counts; INVISIBLE and GONE both mark the window hidden.
        autoFlipController.windowVisible = visibility == VISIBLE
        autoFlipController.update()
    }
}
