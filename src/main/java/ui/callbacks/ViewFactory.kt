/*
 * Runs or builds something for one of several screens, chosen by the kind fixed at construction
 * and applied to the instance passed in. Kinds 0, 1, 3, 5 and the last branch only trigger
 * loading, reloading or refreshing on that instance. The other kinds create a fresh adapter,
 * component or runnable tied to it, so each call yields a new object rather than a cached one.
 */
package ui.callbacks

import androidx.lifecycle.viewModelScope
import com.brirarix.reader.ui.booklibrary.BookLibraryTabFragment
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfPageAdapter
import com.brirarix.reader.ui.classify.ClassifyFragment
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import com.brirarix.reader.ui.fullleaderboard.adapter.FullLeaderboardColumnPageAdapter
import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.login.component.LoginLayoutComponent
import com.brirarix.reader.ui.search.recommend.adapter.RecommendBookAdapter
import com.brirarix.reader.ui.search.recommend.component.SearchRecommendBookComponent
import com.brirarix.reader.ui.self.SelfFragment
import com.brirarix.reader.ui.self.component.SelfReadLogComponent
import com.brirarix.reader.ui.tts.dialog.TTSSoundOfflinePageFragment
import com.brirarix.reader.ui.tts.dialog.TTSSpeedSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundOfflinePageAdapter
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSpeedSwitchPageAdapter
import com.brirarix.reader.view.search.SearchFlipView
import com.brirarix.reader.vip.refund.VipRefundViewModel
import app.callback.ActionFunction
import app.callback.ActionSwitchFunction
import state.StateViewHelper
import kotlinx.coroutines.launch

/**
 * 按 [kind] 分派到对应页面的无参回调。
 */
class ViewFactory(private val instance: Any, private val kind: Int) : Function0<Any?> {
    /**
     * Returns Unit for kinds run only for their effect, otherwise a new adapter, component or
     * runnable that the caller casts by kind. A wrong instance type throws ClassCastException; any
     * kind outside 0–11, negatives included, takes the last branch.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val fragment = instance as BookLibraryTabFragment
                fragment.loadData()
                return Unit
            }
            1 -> {
                val fragment = instance as BookShelfHistoryFragment
                fragment.loadData()
                return Unit
            }
            2 -> {
                val fragment = instance as BookShelfPageFragment
                // The listener is an inner-class instance of the fragment, so the adapter keeps a
                // reference to that fragment.
                return BookShelfPageAdapter().apply { setListener(fragment.BookShelfAdapterListener()) }
            }
            3 -> {
                val fragment = instance as ClassifyFragment
                // Kind 3 reloads with both the state view and the fragment, whereas kind 5 only
                // refreshes its state view.
                StateViewHelper.reload(fragment.stateView, fragment)
                return Unit
            }
            4 -> {
                val fragment = instance as FullLeaderboardPageFragment
                return FullLeaderboardColumnPageAdapter().apply {
                    // Book clicks are routed to an ActionSwitchFunction built on this fragment
                    // with the value 1.
                    this.clickBookIntent = ActionSwitchFunction(fragment, 1)
                }
            }
            5 -> {
                val fragment = instance as GreenModePageFragment
                StateViewHelper.refresh(fragment.stateView)
                return Unit
            }
            6 -> {
                val activity = instance as LoginActivity
                return LoginLayoutComponent(activity)
            }
            7 -> {
                val component = instance as SearchRecommendBookComponent
                // Books with a null id are ignored; the others open through the component's router
                // with fromPage "7".
                return RecommendBookAdapter { book -> book.id?.let { component.getRouter().readBook(it, fromPage = "7") } }
            }
            8 -> {
                val fragment = instance as SelfFragment
                // The read-log component receives a SelfFragmentListener wrapping the fragment
                // rather than the fragment itself.
                return SelfReadLogComponent(SelfFragment.SelfFragmentListener(fragment))
            }
            9 -> {
                val fragment = instance as TTSSoundOfflinePageFragment
                return TTSSoundOfflinePageAdapter().apply {
                    // Item events go to an ActionFunction on this fragment with the value 7; kind
                    // 10 uses 8 for its adapter.
                    this.itemListener = ActionFunction(fragment, 7)
                }
            }
            10 -> {
                val fragment = instance as TTSSpeedSwitchDialogFragment
                return TTSSpeedSwitchPageAdapter().apply {
                    this.clickItemListener = ActionFunction(fragment, 8)
                }
            }

            11 -> {
                val flipView = instance as SearchFlipView
                // Returns the runnable without posting or running it; scheduling is left to the
                // caller.
                return SearchFlipView.AutoFlipRunnable(flipView)
            }
            else -> {
                val vm = instance as VipRefundViewModel
                // The request runs in viewModelScope, so it is cancelled when the view model is
                // cleared, and invoke returns Unit before it finishes.
                vm.viewModelScope.launch {
                    vm.requestPageData()
                }
                return Unit
            }
        }
    }
}
