package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.vip.data.UserVipInfo
import retrofit2.http.GET

/**
 * VIP membership info. Its calls come with the area that makes them.
 */
interface VipApi {
    /** The VIP state of the account and the products on offer. */
    @GET("api/v1/vip/info")
    suspend fun getUserVipInfo(): HttpResult<UserVipInfo>
}
