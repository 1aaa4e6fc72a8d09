/*
 * Stores one click listener, exposed under two property names that read and write the same field.
 */
package ads

import android.view.View

/** An ad view's click host: passes its clicks on to the listener it holds, if any. */
open class AdClickHost {
    var clickListener: View.OnClickListener? = null

    /** The held listener under the name ComponentClickDispatcher reads. */
    var onClickListener: View.OnClickListener?
        get() = clickListener
        set(value) {
            clickListener = value
        }
}

/** [AdClickHost] under the name ComponentClickDispatcher uses. */
typealias ClickHost = AdClickHost
