/*
 * Routes window-inset callbacks and one web reward callback through a single two-argument function
 * chosen by an integer kind. Most kinds read status-bar or navigation-bar insets and turn them
 * into padding or a top margin on one screen's views. The status-bar readers ignore visibility, so
 * spacing stays fixed when the bar hides. The navigation-bar readers use only visible insets. Kind
 * 7 reuses the two arguments as a success flag and a nullable TaskAward, passes the award to a
 * WebView and shows a toast.
 */
package ui.windowinsets

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import com.brirarix.reader.KMApplication
import com.brirarix.reader.task.bean.TaskAward
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.profile.ProfileFragment
import com.brirarix.reader.ui.search.SearchActivity
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.ui.web.WebHelper
import com.brirarix.reader.ui.web.WebViewFragment
import coroutine.AppScope
import dimension.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.ToastUtil
import org.json.JSONObject
import activitybars.ActivityBars

/**
 * Changes only the bottom padding and keeps the left, top and right padding as they are.
 */
private fun bookCategoryStyleSexFragmentInsets(
    fragment: BookCategoryStyleSexFragment,
    view: View,
    insets: WindowInsetsCompat
) {
    val contentRecyclerView = fragment.binding.contentRecyclerView
    val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    // Only visible navigation-bar insets count, so the space falls back to 20.dp when the bar is
    // hidden. The bottom is rebuilt from insets each time, not added to the old padding, so
    // repeated dispatches don't pile up. Example: 20.dp of 60 and a 48 bar give 108.
    val paddingBottom = 20.dp + bottom
    contentRecyclerView.setPadding(
        contentRecyclerView.paddingLeft,
        contentRecyclerView.paddingTop,
        contentRecyclerView.paddingRight,
        paddingBottom
    )
}

private fun fullLeaderboardPageFragmentInsets(
    fragment: FullLeaderboardPageFragment,
    view: View,
    insets: WindowInsetsCompat
) {
    val recyclerColumnPageView = fragment.binding.recyclerColumnPageView
    val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    // Same rule as the category list: 20.dp plus the visible navigation-bar bottom replaces any
    // earlier bottom padding.
    val paddingBottom = 20.dp + bottom
    recyclerColumnPageView.setPadding(
        recyclerColumnPageView.paddingLeft,
        recyclerColumnPageView.paddingTop,
        recyclerColumnPageView.paddingRight,
        paddingBottom
    )
}

/**
 * Uses the status-bar height even while the bar is hidden, so the spacer does not jump when bars
 * toggle.
 */
private fun loginFlagInsets(activity: LoginActivity, view: View, insets: WindowInsetsCompat) {
    val spaceView = activity.binding.spaceView
    val params = spaceView.layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
    // Assigning layoutParams back is what requests a new layout; changing the margin on its own
    // does not.
    spaceView.layoutParams = params
}

/**
 * Both toolbars get the same top padding, and their other sides keep their current padding.
 */
private fun profileFragmentInsets(fragment: ProfileFragment, view: View, insets: WindowInsetsCompat) {
    val top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
    val toolbarLayout = fragment.binding.toolbarLayout
    toolbarLayout.setPadding(toolbarLayout.paddingLeft, top, toolbarLayout.paddingRight, toolbarLayout.paddingBottom)
    val toolbarLayout2 = fragment.binding.toolbarLayout2
    toolbarLayout2.setPadding(toolbarLayout2.paddingLeft, top, toolbarLayout2.paddingRight, toolbarLayout2.paddingBottom)
}

/**
 * Pads the root view's top by the status-bar height, then hands the same insets to ActivityBars
 * for the bars themselves.
 */
private fun searchActivityInsets(activity: SearchActivity, view: View, insets: WindowInsetsCompat) {
    val top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
    view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    ActivityBars.applyInsets(activity, insets)
}

private fun ttsDetailActivityInsets(activity: TTSDetailActivity, view: View, insets: WindowInsetsCompat) {
    val scrollLayout = activity.binding.scrollLayout
    val params = scrollLayout.layoutParams as ViewGroup.MarginLayoutParams
    val top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
    // Puts the scroll layout 56.dp below the status bar, e.g. 56.dp of 168 plus a 72 bar gives
    // 240.
    params.topMargin = 56.dp + top
    scrollLayout.layoutParams = params
}

/**
 * Moves the toolbar down by the status-bar height through its margin, then reassigns the params so
 * layout picks up the change.
 */
private fun simpleWebViewInsets(activity: SimpleWebViewActivity, view: View, insets: WindowInsetsCompat) {
    val toolbarLayout = activity.binding.toolbarLayout
    val params = toolbarLayout.layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
    toolbarLayout.layoutParams = params
}

private fun webViewFragmentInsets(fragment: WebViewFragment, view: View, insets: WindowInsetsCompat) {
    val toolbarLayout = fragment.binding.toolbarLayout
    val params = toolbarLayout.layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
    toolbarLayout.layoutParams = params
}

/**
 * On success, sends the award to the page as JSON and shows a short toast with the amount. On
 * failure, the page gets nothing and only an error toast appears.
 */
private fun webHelperCompletion(helper: WebHelper, success: Boolean, task: TaskAward?) {
    if (success) {
        val jsonObject = JSONObject()
        // With org.json, putting a null value removes the key, so a null task yields the payload
        // {}.
        jsonObject.put("award", task?.award)
        val data = jsonObject.toString()
        // If no WebView is attached, the event is skipped but the success toast still shows.
        helper.webView?.let { webView ->
            AppScope.launch(Dispatchers.Main) {
                // Hands the reward payload to the page as an event
                val eventName = "video-more-completed"
                // The call runs on Dispatchers.Main because WebView methods must run on the UI
                // thread.
                webView.evaluateJavascript(
                    "window.dispatchEvent(new CustomEvent('$eventName', { detail: $data }))",
                    null
                )
            }
        }
        Toast.makeText(
            KMApplication.instance(),
            "已获得 ${task?.award} 金币",
            Toast.LENGTH_SHORT
        ).show()
    } else {
        ToastUtil.showShort("奖励领取失败")
    }
}

/**
 * One instance per screen and kind, used where a (view, insets) function is expected.
 */
class InsetsApplier(
    val target: Any,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Each branch casts its arguments, so a wrong target or argument type throws
     * ClassCastException. Every branch returns Unit.
     */
    override fun invoke(view: Any?, insets: Any?) = when (kind) {
        0 -> bookCategoryStyleSexFragmentInsets(
            target as BookCategoryStyleSexFragment,
            view as View,
            insets as WindowInsetsCompat
        )
        1 -> fullLeaderboardPageFragmentInsets(
            target as FullLeaderboardPageFragment,
            view as View,
            insets as WindowInsetsCompat
        )
        2 -> loginFlagInsets(
            target as LoginActivity,
            view as View,
            insets as WindowInsetsCompat
        )
        3 -> profileFragmentInsets(
            target as ProfileFragment,
            view as View,
            insets as WindowInsetsCompat
        )
        4 -> searchActivityInsets(
            target as SearchActivity,
            view as View,
            insets as WindowInsetsCompat
        )
        5 -> ttsDetailActivityInsets(
            target as TTSDetailActivity,
            view as View,
            insets as WindowInsetsCompat
        )
        6 -> simpleWebViewInsets(
            target as SimpleWebViewActivity,
            view as View,
            insets as WindowInsetsCompat
        )
        7 -> {
           // Here view must be a non-null Boolean success flag and insets may be null; neither is
           // a view or an insets object.
           webHelperCompletion(
                target as WebHelper,
                view as Boolean,
                insets as TaskAward?
            )
        }
        else -> webViewFragmentInsets(
            target as WebViewFragment,
            view as View,
            insets as WindowInsetsCompat
        )
    }
}
