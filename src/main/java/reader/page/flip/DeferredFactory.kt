/*
 * Builds objects on demand for lazy properties by choosing one of the cases 0x0 to 0xC, or a
 * fallback, by kind and casting target to the type that case needs. Many cases build an adapter or
 * component whose listener holds target, so events from the built object route back to its owner.
 * PageTurnAnimator uses case 0x0 as the initializer of its Scroller. Case 0x1 only clears a value
 * and yields Unit, and the fallback yields a Boolean, so the result type depends entirely on kind
 * and callers must cast it.
 */
package reader.page.flip

import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import app.uicallback.UiCallback
import ads.SuggestionClickAction
import com.brirarix.reader.databinding.ItemBookShelfBottomDeleteBinding
import com.brirarix.reader.model.search.SearchHistoryAdapter
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryStyleSexContentAdapter
import com.brirarix.reader.ui.booklibrary.IndexBookLibraryPageFragment
import com.brirarix.reader.ui.booklibrary.adapter.IndexBaseAdapter
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.adapter.ReadHistoryListAdapter
import com.brirarix.reader.ui.search.recommend.component.SearchHistoryComponent
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionShelfAdapter
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.adapter.PreferenceSettingDialogAdapter
import com.brirarix.reader.ui.self.adapter.SelfReadLogAdapter
import com.brirarix.reader.ui.self.component.SelfReadLogClickAction
import com.brirarix.reader.ui.self.component.SelfReadLogComponent
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.tts.component.TTSDetailActionInfoComponent
import com.brirarix.reader.ui.web.WebTabFragment
import com.brirarix.reader.view.search.SearchFlipView
import kotlin.jvm.internal.Ref
import sections.RankSectionAction
import ui.callbacks.PreferenceItemAction
import ui.callbacks.TagSectionAction

/**
 * 按 [kind] 分派的延迟创建回调，[target] 为发起创建的所属对象。
 */
class DeferredFactory(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0x0 -> {
                val animator = target as PageTurnAnimator
                // A LinearInterpolator gives the page-turn scroll a constant speed, so its
                // position advances in step with elapsed time.
                Scroller(animator.readerView.context, LinearInterpolator())
            }
            0x1 -> {
                val component = target as BaseContract.ComponentBinding<*>
                // Clears the binding's held value; nothing is built, so this branch yields Unit.
                component.value = null
                Unit
            }
            0x2 -> {
                val fragment = target as BookCategoryStyleSexFragment
                BookCategoryStyleSexContentAdapter(
                    BookCategoryStyleSexFragment.ContentAdapterListener(fragment)
                )
            }
            0x3 -> {
                val fragment = target as IndexBookLibraryPageFragment
                val adapter = IndexBaseAdapter(
                    IndexBookLibraryPageFragment.BookLibraryCallback(fragment)
                )
                // Each section listener gets its own fresh Ref.ObjectRef starting at null, so the
                // rank and tag listeners never share a holder.
                val rankRef = Ref.ObjectRef<Any?>()
                adapter.rankSectionListener = RankSectionAction(rankRef, fragment, 2)
                val tagRef = Ref.ObjectRef<Any?>()
                adapter.tagSectionListener = TagSectionAction(tagRef, fragment)
                adapter
            }
            0x4 -> {
                val fragment = target as BookShelfHistoryFragment
                val context = fragment.requireActivity().applicationContext
                // The lookup goes through the application context.
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Same rule as the vibrator case in DeferredAction: null when hasVibrator reports
                // false, otherwise the service itself.
                if (vibrator.hasVibrator()) vibrator else null
            }
            0x5 -> {
                val fragment = target as BookShelfPageFragment
                // The one-argument ViewBinding inflate uses no parent, so the binding's root is
                // not yet attached to any view.
                ItemBookShelfBottomDeleteBinding.inflate(LayoutInflater.from(fragment.requireActivity()))
            }
            0x6 -> {
                val component = target as SearchHistoryComponent
                SearchHistoryAdapter().apply {
                    listener = UiCallback(component, 1)
                }
            }
            0x7 -> {
                val fragment = target as SearchSuggestionFragment
                SearchSuggestionShelfAdapter().apply {
                    listener = SuggestionClickAction(fragment, 0x3)
                }
            }
            0x8 -> {
                val fragment = target as ReadHistoryFragment
                ReadHistoryListAdapter(ReadHistoryFragment.ItemListener(fragment))
            }
            0x9 -> {
                val component = target as SelfReadLogComponent
                SelfReadLogAdapter(SelfReadLogClickAction(component))
            }
            0xA -> {
                val fragment = target as PreferenceSettingDialogFragment
                PreferenceSettingDialogAdapter().apply {
                    listener = PreferenceItemAction(fragment, 0x5)
                }
            }
            0xB -> {
                val activity = target as TTSDetailActivity
                TTSDetailActionInfoComponent(TTSDetailActivity.ActionDialogListener(activity))
            }
            // Creation for this case is delegated to WebTabFragment itself.
            0xC -> WebTabFragment.createDeferred(target as WebTabFragment)
            else -> {
                val flipView = target as SearchFlipView
                // Any kind outside 0x0 to 0xC arrives here, and the result is a Boolean telling
                // whether the flip view has any text, not a built object.
                flipView.texts.isNotEmpty()
            }
        }
    }
}
