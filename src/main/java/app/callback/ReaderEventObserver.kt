/*
 * Reacts to LiveData changes for the reader activity. Kind 0 shows listen-state updates on the
 * toolbar. Every other kind handles a VIP change by refreshing ad state and content and clearing
 * any pending or shown VIP dialog.
 */
package app.callback

import androidx.lifecycle.Observer
import com.brirarix.reader.broswer.ui.BookReaderActivity
import logging.Logger
import ttsstate.ListenStateText
import vip.VipState

/**
 * Observer of the reader screen; [kind] selects which change it handles.
 */
class ReaderEventObserver(@JvmField val activity: BookReaderActivity, @JvmField val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null or non-Int value makes this cast throw.
                val state = value as Int
                activity.binding.readerToolbar.binding.listenStateView.setState(state, ListenStateText.of(state))
            }
            else -> {
                Logger.d("Reader", "Notify vip change : " + VipState.vipInfo())
                activity.refreshAdState(!VipState.isVip())
                // The pending flag and dialog reference are both cleared, so a later VIP prompt is
                // not blocked by a stale one.
                activity.vipDialogPending = false
                val dialogFragment = activity.vipDialog
                if (dialogFragment != null) {
                    dialogFragment.dismiss()
                }
                activity.vipDialog = null
                activity.refreshContent()
            }
        }
    }
}
