/*
 * Applies reader changes delivered through LiveData to the activity's views. Kind 0 takes a
 * ReaderStyle: it first shows or hides the toolbar's listen area, then restyles the previous, next
 * and current pages. Each page is skipped when it is null. Any other kind ignores the value and
 * calls refreshAdState(false).
 */
package app.callback

import android.view.View
import androidx.lifecycle.Observer
import com.brirarix.reader.broswer.ui.BookReaderActivity
import readerevent.ReaderStyle

/**
 * Observer of the reader screen; [kind] selects which change it handles.
 */
class ReaderStateObserver(@JvmField val activity: BookReaderActivity, @JvmField val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val style = value as ReaderStyle
                val toolbar = activity.binding.readerToolbar
                val listenArea = toolbar.binding.vgListenArea
                val viewModel = toolbar.viewModel
                // A missing toolbar view model counts as unable to listen, so the area is hidden.
                val canListen = viewModel != null && viewModel.canListen()
                listenArea.visibility = if (canListen) View.VISIBLE else View.GONE
                val readerView = activity.binding.readerView
                // Restyling the neighbouring pages as well keeps a page turn from revealing a page
                // still drawn with the old style.
                val previousPage = readerView.previousPage
                if (previousPage != null) {
                    previousPage.applyStyle(style)
                }
                val nextPage = readerView.nextPage
                if (nextPage != null) {
                    nextPage.applyStyle(style)
                }
                val currentPage = readerView.currentPage
                if (currentPage != null) {
                    currentPage.applyStyle(style)
                }
            }
            else -> activity.refreshAdState(false)
        }
    }
}
