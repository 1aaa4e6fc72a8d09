/*
 * Handles single-argument events for several screens, with the integer kind choosing the branch
 * and target cast to that branch's screen type. Kinds 3 and 5 start coroutines rather than acting
 * directly. Kind 3 runs in the fragment's view lifecycle scope. The fallback branch runs in
 * AppScope on the main dispatcher. Every branch returns Unit, and any kind above 4 is treated as a
 * web view task-completion event.
 */
package app.callback

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.ui.login.component.LandingThirdLayoutComponent
import com.brirarix.reader.ui.profile.datedialog.KMDateDialog
import com.brirarix.reader.ui.search.recommend.SearchRecommendFragment
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.web.JsEventBlock
import com.brirarix.reader.ui.web.WebViewFragment
import origin.ReadOriginSource
import logging.Logger
import coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.ReadOriginLauncher
import recommend.SearchKeywordBlock

/**
 * Single-argument callback shared by several screens; [kind] selects which action runs on [target].
 */
class EventSwitchFunction(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = target as BookReaderActivity
                activity.refreshAdState(true)
                return Unit
            }
            1 -> {
                val component = target as LandingThirdLayoutComponent
                component.callback.onLoginClick()
                return Unit
            }
            2 -> {
                val dialog = target as KMDateDialog
                val holder = arg as RecyclerView.ViewHolder
                // Read at invoke time; it is RecyclerView.NO_POSITION, which is -1, when the
                // holder is not bound to the adapter.
                val bindingAdapterPosition = holder.bindingAdapterPosition
                dialog.selectedItem = dialog.dateAdapter().itemAt(bindingAdapterPosition)
                return Unit
            }
            3 -> {
                val fragment = target as SearchRecommendFragment
                // A null or empty keyword starts no search; only a non-empty string launches
                // SearchKeywordBlock.
                val keyword = arg as String?
                if (!keyword.isNullOrEmpty()) {
                    // viewLifecycleOwner ties the search to the fragment's view, so it is
                    // cancelled when that view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = SearchKeywordBlock(fragment, keyword, null)
                    )
                }
                return Unit
            }
            4 -> {
                val fragment = target as SearchResultFragment
                val model = arg as BookLibraryChildModel
                ReadOriginLauncher.launch(fragment.requireActivity(), model.toBook(), ReadOriginSource.SEARCH_RESULT)
                return Unit
            }
            else -> {
                // Reached for every kind other than 0 to 4.
                val fragment = target as WebViewFragment
                Logger.d("Web", "\u798f\u5229\u9875\u4efb\u52a1\u5b8c\u6210 : " + arg)
                val webView = fragment.webView
                // Dispatchers.Main puts the JavaScript event on the main thread, which WebView
                // calls require.
                AppScope.launch(
                    Dispatchers.Main,
                    block = JsEventBlock("task-completed", "", webView, null)
                )
                return Unit
            }
        }
    }
}
