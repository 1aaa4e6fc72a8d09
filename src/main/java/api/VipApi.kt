package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.vip.data.UserVipInfo
import retrofit2.http.GET
import retrofit2.http.POST

/** The VIP calls of the backend. */
interface VipApi {
    /** The VIP state of the account and the products on offer. */
    @GET("api/v1/vip/info")
    suspend fun getUserVipInfo(): HttpResult<UserVipInfo>

    /** Ends the auto-renewing subscription. */
    @POST("api/v1/vip/unsubscribe")
    suspend fun unsubscribe(): HttpResult<Unit>
}
