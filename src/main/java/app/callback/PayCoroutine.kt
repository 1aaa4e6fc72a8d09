/*
 * Runs as a suspend function taking a CoroutineScope. It raises the reader's payInProgress flag,
 * starts VipBuyActivity on the activity's lifecycleScope, and waits for that job. The flag is
 * cleared whatever the outcome.
 */
package app.callback

import androidx.lifecycle.lifecycleScope
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.vip.VipBuyActivity
import kotlinx.coroutines.CoroutineScope
import pay.PayParams

/**
 * The reader's in-book purchase: opens the VIP purchase for [payParams]; [activity] counts as
 * paying until the screen opens (or its VIP info fetch fails). [flag] is given as true by the float
 * pay button; no caller shows what it changes.
 */
class PayCoroutine(
    private val activity: BookReaderActivity,
    private val flag: Boolean,
    private val payParams: PayParams,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set before the purchase starts, so the reader sees a purchase as running for as long as
        // the job lasts.
        activity.payInProgress = true
        try {
            // join suspends until the job started by VipBuyActivity.start completes or is
            // cancelled.
            VipBuyActivity.start(activity, activity.lifecycleScope, payParams).join()
        } finally {
            // In finally, so the flag also drops on exception or cancellation.
            activity.payInProgress = false
        }
    }
}
