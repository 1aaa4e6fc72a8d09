/*
 * A fun interface, so a lambda taking the view converts to it.
 */
package callback

import android.view.View

/** A callback given the clicked view. */
fun interface ViewCallback {
    operator fun invoke(v: View)
}
