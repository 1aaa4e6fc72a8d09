/*
 * Turns an integer kind and an untyped receiver into a no-argument function that either builds a
 * UI piece or runs a one-off action. invoke casts the receiver to the type that its kind expects
 * and calls the matching private helper. Kinds 0 to 9 each have their own helper, and any other
 * kind treats the receiver as a Context. Builder kinds return the object they made, while action
 * kinds return Unit. If the receiver does not fit its kind, the cast throws ClassCastException.
 */
package ui.windowinsets

import adaptercallbacks.AdapterCallbacks
import analytics.EventTracker
import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AdapterListUpdateCallback
import com.brirarix.reader.databinding.ItemBookShelfBottomDeleteBinding
import com.brirarix.reader.databinding.ItemBookShelfTopSelectBinding
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import com.brirarix.reader.ui.booklibrary.IndexBookLibraryPageFragment
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.component.BookshelfBottomLastReadLayout
import com.brirarix.reader.ui.search.recommend.SearchRecommendFragment
import com.brirarix.reader.ui.search.recommend.component.SearchRecommendTagComponent
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.tts.component.TTSDetailTitleComponent
import com.brirarix.reader.ui.tts.dialog.TTSTimerDialogFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TtsTimerSwitchAdapter
import com.brirarix.reader.view.padingloader.PageState
import com.brirarix.reader.view.padingloader.adapter.BasePageDiffAdapter
import com.brirarix.reader.vip.VipBottomSheetFragment
import feed.FeedDialogs
import kotlinx.coroutines.launch
import pageload.PageLoader
import viewcallbacks.ViewCallbacks

/**
 * The key is read before the coroutine starts. The load then runs in the view lifecycle scope, so
 * it is cancelled when the fragment's view is destroyed. Reading viewLifecycleOwner throws if the
 * fragment has no view yet.
 */
private fun bookCategoryStyleSexFragmentComponent(fragment: BookCategoryStyleSexFragment) {
    val requestKey = fragment.requestkey
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        fragment.loadData(requestKey)
    }
}

/**
 * Hands the fragment's current page-load state and the fragment itself to the loader.
 */
private fun indexBookLibraryPageFragmentComponent(fragment: IndexBookLibraryPageFragment) {
    PageLoader.load(fragment.pageLoadState, fragment)
}

/**
 * Inflates with the activity's inflater and no parent, so the root is not attached and the caller
 * must add it to a layout.
 */
private fun bookShelfHistoryFragmentComponent(fragment: BookShelfHistoryFragment) =
    ItemBookShelfTopSelectBinding.inflate(LayoutInflater.from(fragment.requireActivity()))

/**
 * Wraps the fragment in its LastReadCallback so the layout can call back into the fragment.
 */
private fun bookShelfPageFragmentComponent(fragment: BookShelfPageFragment) =
    BookshelfBottomLastReadLayout(BookShelfPageFragment.LastReadCallback(fragment))

/**
 * Builds a fresh component and wires its callback to the fragment, passing the number 1 through to
 * ViewCallbacks.
 */
private fun searchRecommendFragmentComponent(fragment: SearchRecommendFragment): SearchRecommendTagComponent {
    val component = SearchRecommendTagComponent()
    component.callback = ViewCallbacks(fragment, 1)
    return component
}

/**
 * Same inflation as the history top bar, here for the bottom delete bar, and also unattached.
 */
private fun readHistoryFragmentComponent(fragment: ReadHistoryFragment) =
    ItemBookShelfBottomDeleteBinding.inflate(LayoutInflater.from(fragment.requireActivity()))

private fun ttsDetailActivityComponent(activity: TTSDetailActivity) =
    TTSDetailTitleComponent(TTSDetailActivity.TitleCallback(activity))

/**
 * Builds a fresh adapter whose callback holds the fragment and the number 2.
 */
private fun ttsTimerDialogFragmentComponent(fragment: TTSTimerDialogFragment): TtsTimerSwitchAdapter {
    val adapter = TtsTimerSwitchAdapter()
    adapter.callback = AdapterCallbacks(fragment, 2)
    return adapter
}

/**
 * Builds page state from the adapter's diff callback and its two dispatchers.
 * AdapterListUpdateCallback turns list changes into the adapter's notify calls, so updates reach
 * the RecyclerView.
 */
private fun basePageAdapterComponent(adapter: BasePageDiffAdapter<*, *>) =
    PageState<Any>(
        adapter.getItemCallback(),
        AdapterListUpdateCallback(adapter),
        adapter.getMainDispatcher(),
        adapter.getWorkerDispatcher()
    )

/**
 * Action kind: dismisses the sheet and returns Unit.
 */
private fun vipPayBottomSheetFragmentComponent(fragment: VipBottomSheetFragment) {
    fragment.dismiss()
}

/**
 * Records the close event first, then tells the feed dialogs that the dialog closed.
 */
private fun floatingExitComponent(context: Context) {
    EventTracker.track("feed_dialog", "dialog_close")
    FeedDialogs.onDialogClosed(context)
}

/**
 * Each instance is bound to one receiver and one kind, which lets a single class stand in for
 * several different lambdas.
 */
class ComponentFactory(
    val receiver: Any,
    val kind: Int
) : Function0<Any?> {

    /**
     * Kinds 0, 1 and 9 and the fallback return Unit; the other kinds return the built object.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> bookCategoryStyleSexFragmentComponent(receiver as BookCategoryStyleSexFragment)
        1 -> indexBookLibraryPageFragmentComponent(receiver as IndexBookLibraryPageFragment)
        2 -> bookShelfHistoryFragmentComponent(receiver as BookShelfHistoryFragment)
        3 -> bookShelfPageFragmentComponent(receiver as BookShelfPageFragment)
        4 -> searchRecommendFragmentComponent(receiver as SearchRecommendFragment)
        5 -> readHistoryFragmentComponent(receiver as ReadHistoryFragment)
        6 -> ttsDetailActivityComponent(receiver as TTSDetailActivity)
        7 -> ttsTimerDialogFragmentComponent(receiver as TTSTimerDialogFragment)
        8 -> basePageAdapterComponent(receiver as BasePageDiffAdapter<*, *>)
        9 -> vipPayBottomSheetFragmentComponent(receiver as VipBottomSheetFragment)
        else -> floatingExitComponent(receiver as Context)
    }
}
