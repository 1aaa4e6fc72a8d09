package reader.page.flip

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
     * Kinds 2, 7, 8 and 11 only cause side effects and fall through to return Unit. The other
     * kinds return the object they build.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val r = target as PageTurnAnimator
                // The snackbar is created with empty text because PageTurnAnimator sets the
                // message right before each show. PageTurnAnimator also casts this result to
                // Snackbar, so kind 0 must keep returning one.
                return Snackbar.make(r.readerView, "", Snackbar.LENGTH_SHORT)
            }
            1 -> {
                val r = target as BookCategoryTabFragment
                return BookCategoryTabPagerAdapter(r.getChildFragmentManager(), r.tabList)
            }
            2 -> {
                val r = target as IndexBookLibraryPageFragment
                ReadModeHelper.trigger(r.adapter)
            }
            3 -> {
                val r = target as BookShelfHistoryFragment
                return ReadHistoryListAdapter(BookShelfHistoryFragment.HistoryItemCallback(r))
            }
            4 -> {
                val r = target as BookShelfPageFragment
                val context = r.requireActivity().applicationContext
                val systemService = context.getSystemService("vibrator")
                val vibrator = systemService as Vibrator
                // Returns null when the device cannot vibrate.
                return if (!vibrator.hasVibrator()) null else vibrator
            }
            5 -> {
                val r = target as BookShelfTabFragment
                return BookShelfTabPagerAdapter(r.getChildFragmentManager(), r.tabList)
            }
            6 -> {
                val r = target as ClassifyFragment
                return ClassifyHeaderComponent(
                    ClassifyFragment.HeaderCallback(r)
                )
            }
            7 -> {
                val r = target as GreenModePageFragment
                ReadModeHelper.trigger(r.adapter)
            }
            8 -> {
                val r = target as SearchResultFragment
                ReadModeHelper.trigger(r.adapter)
            }
            9 -> {
                val r = target as PreferenceSettingDialogFragment
                return PreferenceSettingDialogAdapter().apply {
                    listener = PreferenceAdapterAction(r, 5)
                }
            }
            10 -> {
                val r = target as TTSDetailActivity
                return TTSDetailRecommendComponent(TTSDetailActivity.RecommendListener(r))
            }
            11 -> {
                val r = target as ReadModeHelper
                val triggered = r.triggered
                // The callback fires only when the helper is not yet triggered and is enabled.
                // triggered is set before the callback runs, so a call made from inside the
                // callback finds it set and does nothing. pending is cleared in the same step.
                if (!triggered.get()) {
                    if (r.enabled.get()) {
                        r.pending.set(false)
                        triggered.set(true)
                        val callback = r.callback
                        if (callback != null) {
                            callback.onTrigger(r.payload)
                        }
                    }
                }
            }
            else -> {
                // Every kind other than 0 to 11 ends here and expects a SearchFlipView target.
                val r = target as SearchFlipView
                return SearchFlipView.FlipAction(r)
            }
        }
        return Unit
    }
}
