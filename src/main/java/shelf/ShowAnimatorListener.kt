/*
 * Sets the view to VISIBLE as soon as the animator begins, so a hidden view appears for its show
 * animation.
 */
package shelf

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Makes [view] visible when its show animation starts. */
class ShowAnimatorListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
