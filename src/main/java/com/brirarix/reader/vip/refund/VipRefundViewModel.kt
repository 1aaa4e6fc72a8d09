/*
 * Loads the refund page from the VIP API and publishes it through a StateFlow.
 */
package com.brirarix.reader.vip.refund

import androidx.lifecycle.ViewModel
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.squareup.moshi.Json
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The refund page's data: days paid for, the refundable amount (yuan) and refunds made. */
data class RefundPageData(
    @Json(name = "pay_days") val payDays: Int,
    @Json(name = "amount") val amount: Int,
    @Json(name = "refund_count") val refundCount: Int,
)

/**
 * Holds the refund page data; the value stays null until a request succeeds.
 */
class VipRefundViewModel : ViewModel() {
    private val data = MutableStateFlow<RefundPageData?>(null)

    val pageData: StateFlow<RefundPageData?> = data

    suspend fun requestPageData() {
        val result = ApiServiceProvider.vipApi().getRefundPage()
        // Any non-success result keeps the previous value, so a failure changes nothing on screen.
        if (result is HttpResult.Success) data.value = result.data
    }
}
