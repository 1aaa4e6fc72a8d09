/*
 * Runs one of the cases 0 to 11, or a fallback, chosen by kind against target, so one Function0
 * class can serve as the initializer for lazy values and deferred calls across several screens.
 * Each case casts target to the type it expects. It then either builds and returns an object (a
 * Snackbar, pager adapter, list adapter, component or system Vibrator) or performs a side effect
 * and returns Unit. The caller must pair kind with a target of the matching type, because a
 * mismatch throws ClassCastException when invoke runs, not at construction.
 */
package reader.page.flip

import android.content.Context
import android.os.Vibrator
import com.google.android.material.snackbar.Snackbar
import com.brirarix.reader.ui.bookcategory.BookCategoryTabFragment
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryTabPagerAdapter
import com.brirarix.reader.ui.booklibrary.IndexBookLibraryPageFragment
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.BookShelfTabFragment
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfTabPagerAdapter
import com.brirarix.reader.ui.bookshelf.adapter.ReadHistoryListAdapter
import com.brirarix.reader.ui.classify.ClassifyFragment
import com.brirarix.reader.ui.classify.component.ClassifyHeaderComponent
import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.self.adapter.PreferenceSettingDialogAdapter
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.tts.component.TTSDetailRecommendComponent
import com.brirarix.reader.view.search.SearchFlipView
import prefs.PreferenceAdapterAction
import readmode.ReadModeHelper

/**
 * 按 [kind] 分派的延迟执行回调，[target] 为发起调用的所属对象。
 */
class DeferredAction(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    /**
     * Cases that return directly hand back the object they built; cases 2, 7, 8 and 11 only act,
     * then fall through to the final Unit.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val animator = target as PageTurnAnimator
                // The text is left empty here; PageTurnAnimator sets the real message on each use
                // before calling show.
                return Snackbar.make(animator.readerView, "", Snackbar.LENGTH_SHORT)
            }
            1 -> {
                val fragment = target as BookCategoryTabFragment
                return BookCategoryTabPagerAdapter(fragment.childFragmentManager, fragment.tabList)
            }
            2 -> {
                val fragment = target as IndexBookLibraryPageFragment
                ReadModeHelper.trigger(fragment.adapter)
            }
            3 -> {
                val fragment = target as BookShelfHistoryFragment
                return ReadHistoryListAdapter(BookShelfHistoryFragment.HistoryItemCallback(fragment))
            }
            4 -> {
                val fragment = target as BookShelfPageFragment
                val context = fragment.requireActivity().applicationContext
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Yields null instead of the service when hasVibrator reports false, so the result
                // is a usable Vibrator or nothing.
                return if (!vibrator.hasVibrator()) null else vibrator
            }
            5 -> {
                val fragment = target as BookShelfTabFragment
                return BookShelfTabPagerAdapter(fragment.childFragmentManager, fragment.tabList)
            }
            6 -> {
                val fragment = target as ClassifyFragment
                return ClassifyHeaderComponent(
                    ClassifyFragment.HeaderCallback(fragment)
                )
            }
            7 -> {
                val fragment = target as GreenModePageFragment
                ReadModeHelper.trigger(fragment.adapter)
            }
            8 -> {
                val fragment = target as SearchResultFragment
                ReadModeHelper.trigger(fragment.adapter)
            }
            9 -> {
                val fragment = target as PreferenceSettingDialogFragment
                return PreferenceSettingDialogAdapter().apply {
                    listener = PreferenceAdapterAction(fragment, 5)
                }
            }
            10 -> {
                val activity = target as TTSDetailActivity
                return TTSDetailRecommendComponent(TTSDetailActivity.RecommendListener(activity))
            }
            11 -> {
                val helper = target as ReadModeHelper
                val triggered = helper.triggered
                // The callback runs only when triggered is still false and enabled is true.
                // Afterwards triggered stays true, so later invocations skip the whole block until
                // triggered is reset.
                if (!triggered.get()) {
                    if (helper.enabled.get()) {
                        // pending is cleared and triggered is set before the callback runs, so the
                        // callback already sees the helper in its triggered state.
                        helper.pending.set(false)
                        triggered.set(true)
                        val callback = helper.callback
                        if (callback != null) {
                            callback.onTrigger(helper.payload)
                        }
                    }
                }
            }
            else -> {
                // Every kind outside 0 to 11 lands here, so target must then be a SearchFlipView.
                val flipView = target as SearchFlipView
                return SearchFlipView.FlipAction(flipView)
            }
        }
        return Unit
    }
}
