/*
 * Defers one piece of screen setup until the function is invoked, with kind choosing how arg is
 * cast and what is done. Some cases return a value: touch slop, a new adapter or component, or a
 * color. Others launch a coroutine on a fragment's view lifecycle scope, or refresh state, and
 * return Unit. Each invoke repeats the work, so a caller that needs a single instance must keep
 * the result. An arg of the wrong type for its kind throws ClassCastException.
 */
package app.reader.callbacks

import app.callback.ActionSwitchFunction
import android.content.Context
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ui.windowinsets.LoadCategoriesCoroutine
import com.brirarix.qushu.R
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import com.brirarix.reader.ui.booklibrary.IndexBookLibraryPageFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfAddAdapter
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.login.component.LandingThirdLayoutComponent
import com.brirarix.reader.ui.profile.ProfileFragment
import com.brirarix.reader.ui.profile.adapter.ProfileReadLogsAdapter
import com.brirarix.reader.ui.search.recommend.SearchRecommendFragment
import com.brirarix.reader.ui.search.result.SearchResultAdapter
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.self.SelfFragment
import com.brirarix.reader.ui.self.component.SelfCommonComponent
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.adapter.PageLoaderAdapter
import com.brirarix.reader.welcome.WelcomePrivacyFragment
import kotlinx.coroutines.launch
import leaderboard.LoadLeaderboardCoroutine
import readmode.ReadModeHelper
import searchresult.SearchResultCallback

/**
 * Creates a value or runs setup work on demand; [kind] selects the case.
 */
class InitFactory(
    val arg: Any,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Returns the distance in pixels a touch may travel before the system treats it as
                // a scroll, for the given context.
                ViewConfiguration.get(arg as Context).scaledTouchSlop
            }

            1 -> {
                (arg as BookCategoryStyleSexFragment).run {
                    // The request key is read on the caller's thread and passed into the loader.
                    // The job belongs to viewLifecycleOwner's scope, so it is cancelled when the
                    // fragment's view is destroyed.
                    val key = requestkey
                    viewLifecycleOwner.lifecycleScope.launch(block = LoadCategoriesCoroutine(key, this))
                    // An explicit Unit makes this case return Unit instead of the Job from launch.
                    Unit
                }
            }

            2 -> {
                (arg as IndexBookLibraryPageFragment).run {
                    ReadModeHelper.refresh(stateView)
                }
            }

            3 -> {
                (arg as BookShelfPageFragment).run {
                    // Each call makes a fresh shelf-add adapter whose callbacks go through a
                    // listener that wraps this fragment.
                    BookShelfAddAdapter(
                        BookShelfPageFragment.BookShelfPageFragmentListener(this)
                    )
                }
            }

            4 -> {
                (arg as FullLeaderboardPageFragment).run {
                    // Leaderboard loading is tied to the fragment's view lifecycle and ends when
                    // the view is destroyed; the Job is not returned.
                    viewLifecycleOwner.lifecycleScope.launch(block = LoadLeaderboardCoroutine(this))
                    Unit
                }
            }

            5 -> {
                (arg as GreenModePageFragment).run {
                    ReadModeHelper.attach(stateView, this)
                }
            }

            6 -> {
                (arg as LoginActivity).run {
                    // Builds the third-party login block, with a handler that routes its events
                    // back to this activity.
                    LandingThirdLayoutComponent(
                        LoginActivity.ThirdLoginHandler(this)
                    )
                }
            }

            7 -> {
                val fragment = arg as ProfileFragment
                ProfileReadLogsAdapter().apply {
                    // Clicks on read-log items are routed to the fragment through
                    // ActionSwitchFunction case 3.
                    itemListener = ActionSwitchFunction(fragment, 3)
                }
            }

            8 -> {
                (arg as SearchRecommendFragment).run {
                    // The recommendation loader runs in the view lifecycle scope, so it stops with
                    // the fragment's view.
                    viewLifecycleOwner.lifecycleScope.launch(
                        block = SearchRecommendFragment.DataLoader.SearchRecommendCoroutine(this)
                    )
                    Unit
                }
            }

            9 -> {
                val fragment = arg as SearchResultFragment
                SearchResultAdapter().apply {
                    // Result item clicks reach the fragment through SearchResultCallback case 2.
                    itemClickListener = SearchResultCallback(fragment, 2)
                }
            }

            10 -> {
                (arg as SelfFragment).run {
                    SelfCommonComponent(
                        SelfFragment.SelfFragmentListener(this)
                    )
                }
            }

            11 -> {
                (arg as PageLoaderAdapter<*, *>).run {
                    // Loading is shown before the retry callback runs. If no retry callback is
                    // set, the adapter stays in the loading state and nothing reloads.
                    dispatchLoadState(LoadState.Loading)
                    retryCallback?.invoke()
                    Unit
                }
            }

            else -> {
                (arg as WelcomePrivacyFragment).run {
                    // requireContext throws if the fragment is not attached, so this case may run
                    // only while the fragment has a context.
                    ContextCompat.getColor(requireContext(), R.color.accent1_daynight)
                }
            }
        }
    }
}
