/*
 * Applies window insets to a screen's views as a two-argument callback taking the view and its
 * insets; kind picks which screen target is and how status and navigation bar sizes become padding
 * or margin. target must match kind, or the cast throws ClassCastException, and every branch
 * returns Unit. Kinds 0, 1 and the fallback also pass the insets on to ActivityBars or
 * FragmentBars.
 */
package ads

import activitybars.ActivityBars
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.brirarix.reader.ad.HotStartActivity
import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.ui.profile.ProfileSignInputFragment
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.test.TestFragment
import fragmentbars.FragmentBars

class InsetsPaddingListener(val target: Any, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = target as HotStartActivity
                val v = first as View
                val insets = second as WindowInsetsCompat
                // Uses sizes that ignore visibility, so the top padding stays the same when the
                // status bar is hidden.
                val statusBars = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
                v.updatePadding(top = statusBars.top)
                ActivityBars.applyInsets(activity, insets)
            }
            1 -> {
                val fragment = target as GreenModePageFragment
                val v = first as View
                val insets = second as WindowInsetsCompat
                val top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
                fragment.binding.root.updatePadding(top = top)
                // The bottom uses getInsets, which counts only visible navigation bars, so a
                // hidden bar gives 0 padding.
                fragment.binding.recyclerView.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
                FragmentBars.applyInsets(fragment, insets)
            }
            2 -> {
                val fragment = target as ProfileSignInputFragment
                val v = first as View
                val insets = second as WindowInsetsCompat
                val toolbar = fragment.binding.toolbar
                val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
                // Only visible status bars are counted here, so a hidden status bar sets the
                // margin to 0. The params are reassigned so the toolbar lays out again.
                params.topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                toolbar.layoutParams = params
            }
            3 -> {
                val fragment = target as SettingFragment
                val v = first as View
                val insets = second as WindowInsetsCompat
                fragment.binding.topLayout.updatePadding(top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top)
            }
            else -> {
                val fragment = target as TestFragment
                val v = first as View
                val insets = second as WindowInsetsCompat
                fragment.binding.root.updatePadding(top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top)
                FragmentBars.applyInsets(fragment, insets)
            }
        }
        return Unit
    }
}
