/*
 * Creates an object on demand for target, with the integer kind choosing what is built. Each
 * branch casts target to the type it needs, except kind 5, which ignores target. Kind 4 returns
 * null when the device has no vibrator. The else branch builds nothing: it dismisses a
 * VipFeedDialogFragment and returns Unit, so callers of that kind get Unit rather than a
 * component.
 */
package app.callback

import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import com.brirarix.reader.ad.ReaderAdManager
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.databinding.ItemBookShelfBottomDeleteBinding
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment.TagAdapterListener
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryStyleSexTagAdapter
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionAdapter
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.tts.component.TTSDetailHeaderBookInfoComponent
import com.brirarix.reader.ui.tts.dialog.TTSSoundSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundSwitchTabPagerAdapter
import com.brirarix.reader.ui.web.WebTabFragment
import com.brirarix.reader.vip.VipFeedDialogFragment
import listeners.SuggestionClickFunction

/**
 * Lazy factory shared by several screens; [kind] selects what is created for [target].
 */
class ComponentFactory(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return ReaderAdManager(target as BookReaderActivity)
            1 -> {
                val fragment = target as BookCategoryStyleSexFragment
                return BookCategoryStyleSexTagAdapter(TagAdapterListener(fragment))
            }
            2 -> {
                val fragment = target as BookShelfHistoryFragment
                // The binding is inflated without a parent, so attaching its root view is left to
                // the caller.
                return ItemBookShelfBottomDeleteBinding.inflate(LayoutInflater.from(fragment.requireActivity()))
            }
            3 -> {
                val fragment = target as SearchSuggestionFragment
                val adapter = SearchSuggestionAdapter()
                // Both click callbacks are built with kind 4 on the same fragment, so item clicks
                // and word clicks are both routed back to it.
                adapter.onItemClick = SuggestionClickFunction(fragment, 4)
                adapter.onWordClick = ClickSwitchFunction(fragment, 4)
                return adapter
            }
            4 -> {
                val fragment = target as ReadHistoryFragment
                // The vibrator comes from the application context, so it does not depend on the
                // activity that supplied it.
                val vibrator = fragment.requireActivity().applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Null instead of a Vibrator tells callers the device cannot vibrate.
                return if (!vibrator.hasVibrator()) null else vibrator
            }
            5 -> return TTSDetailHeaderBookInfoComponent(TTSDetailActivity.HeaderCallback())
            6 -> {
                val fragment = target as TTSSoundSwitchDialogFragment
                // Pages use the dialog's child fragment manager, so they belong to the dialog
                // rather than its host.
                return TTSSoundSwitchTabPagerAdapter(fragment.childFragmentManager, fragment.tabItems)
            }
            7 -> return WebTabFragment.createJsHandler(target as WebTabFragment)
            else -> {
                (target as VipFeedDialogFragment).dismiss()
                return Unit
            }
        }
    }
}
