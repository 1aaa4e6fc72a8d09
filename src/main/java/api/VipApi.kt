package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.vip.data.UserVipInfo
import com.brirarix.reader.vip.refund.RefundPageData
import retrofit2.http.GET

/**
 * VIP membership info.
 */
interface VipApi {
    /** The VIP state of the account and the products on offer. */
    @GET("api/v1/vip/info")
    suspend fun getUserVipInfo(): HttpResult<UserVipInfo>

    /** The refund page's data for the account: days paid, refundable amount, refunds made. */
    @GET("api/v1/vip/refund")
    suspend fun getRefundPage(): HttpResult<RefundPageData>
}
