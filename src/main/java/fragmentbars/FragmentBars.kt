/*
 * Hands a fragment's insets to ActivityBars together with its host activity.
 */
package fragmentbars

import activitybars.ActivityBars
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/** System-bar appearance for a fragment's screen: that of the activity hosting it. */
object FragmentBars {
    fun applyInsets(fragment: Fragment, insets: WindowInsetsCompat) {
        // requireActivity throws if the fragment is not attached.
        ActivityBars.applyInsets(fragment.requireActivity(), insets)
    }
}
