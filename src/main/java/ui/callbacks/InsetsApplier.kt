/*
 * Handles a callback for one of several fragments, chosen by the kind fixed at construction. The
 * fragment and both arguments are cast to the types that kind expects, so a mismatch throws
 * ClassCastException. Kinds 0 and 1 set a header's top margin from the status bar inset, kinds 3,
 * 4 and every other value set a top layout's top padding, and kind 2 opens a classify page
 * instead. Any kind outside 0–4, negatives included, needs a BindPhoneChangeFragment.
 */
package ui.callbacks

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.booklibrary.BookLibraryTabFragment
import com.brirarix.reader.ui.classify.ClassifyFragment
import com.brirarix.reader.ui.profile.ProfileNameInputFragment
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.setting.AccountSafeFragment
import com.brirarix.reader.ui.setting.BindPhoneChangeCheckFragment
import com.brirarix.reader.ui.setting.BindPhoneChangeFragment
import fragmentbars.FragmentBars

/**
 * 按 [kind] 分派到对应页面的回调。
 */
class InsetsApplier(
    private val fragment: BaseFragment,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val instance = fragment as BookLibraryTabFragment
                val insets = second as WindowInsetsCompat
                // getInsetsIgnoringVisibility reports the status bar height even while the bar is
                // hidden, so the margin stays put when the bar toggles.
                val margin: Int = insets.getInsetsIgnoringVisibility(
                    WindowInsetsCompat.Type.statusBars()
                ).top
                val view: View = instance.binding.headerLayout
                val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                // Throws ClassCastException if the parent's layout params do not support margins.
                val marginParams = layoutParams as ViewGroup.MarginLayoutParams
                marginParams.topMargin = margin
                // Assigning the params back makes the view request a new layout; changing the
                // field alone would not.
                view.layoutParams = layoutParams
            }
            1 -> {
                val instance = fragment as ProfileNameInputFragment
                val insets = second as WindowInsetsCompat
                // getInsets counts only visible bars, so this margin drops to 0 while the status
                // bar is hidden.
                val margin: Int = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val view: View = instance.binding.toolbar
                val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                val marginParams = layoutParams as ViewGroup.MarginLayoutParams
                marginParams.topMargin = margin
                view.layoutParams = layoutParams
            }
            2 -> {
                val instance = fragment as SearchResultFragment
                // Here the arguments are a category id and its name, not insets.
                val id = first as Int
                val name = second as String
                val activity: FragmentActivity = instance.requireActivity()
                ClassifyFragment.start(activity, id, name)
            }
            3 -> {
                val instance = fragment as AccountSafeFragment
                val insets = second as WindowInsetsCompat
                val top: Int = insets.getInsetsIgnoringVisibility(
                    WindowInsetsCompat.Type.statusBars()
                ).top
                val view: View = instance.binding.topLayout
                // Only the top padding changes; left, right and bottom are carried over from the
                // view.
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            }
            4 -> {
                val instance = fragment as BindPhoneChangeCheckFragment
                val insets = second as WindowInsetsCompat
                val top: Int = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val view: View = instance.binding.topLayout
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            }
            else -> {
                val instance = fragment as BindPhoneChangeFragment
                val insets = second as WindowInsetsCompat
                val top: Int = insets.getInsetsIgnoringVisibility(
                    WindowInsetsCompat.Type.statusBars()
                ).top
                val view: View = instance.binding.topLayout
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
                // This kind also passes the insets on to FragmentBars after padding the view.
                FragmentBars.applyInsets(instance, insets)
            }
        }
    }
}
