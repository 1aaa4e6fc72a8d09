/*
 * Holds the Compose state of the purchase screen and a countdown flow. buy builds a
 * VipPurchaseAction from this view model and runs it at once.
 */
package com.brirarix.reader.vip

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.brirarix.reader.vip.data.VipProduct
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pay.PayParams
import pay.PayType
import vip.ui.VipManager
import vip.ui.VipPurchaseAction

/** The VIP purchase screen's state: agreement tick, expand toggle and the offer countdown. */
class VipBuyViewModel : ViewModel() {
    /**
     * mutableStateOf makes Compose recompose when these change.
     */
    val isAgreed = mutableStateOf(false)
    val isExpanded = mutableStateOf(false)

    /**
     * Private and mutable; callers see it only read-only as countdown.
     */
    private val left = MutableStateFlow(0L)

    /** Time left of the offer, in ms. */
    val countdown: StateFlow<Long> = left

    /** Counts the offer's time (the product's limit_time, in minutes) down to 0. */
    suspend fun startCountdown() {
        // The end is fixed when the call starts: limitMinute 30 gives 1,800,000 ms from now.
        // Without a product or limit, the end is now.
        val end = System.currentTimeMillis() + (VipManager.vipInfoState.value?.product?.limitMinute ?: 0) * 60_000L
        while (true) {
            // Coerced so it never goes negative; the first 0 ends the loop. With no limit, 0 is
            // published at once.
            left.value = (end - System.currentTimeMillis()).coerceAtLeast(0L)
            if (left.value == 0L) break
            // delay suspends, so cancelling the caller's coroutine ends the loop.
            delay(47)
        }
    }

    /** Buys [product] through [payType]'s checkout (VipPurchaseAction: agreement check first). */
    fun buy(context: Context, payParams: PayParams?, payType: PayType, product: VipProduct) =
        VipPurchaseAction(this, context, payParams, mutableStateOf(payType), mutableStateOf(product))()
}
