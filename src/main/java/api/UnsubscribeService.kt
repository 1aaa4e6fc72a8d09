package api

import com.brirarix.network.core.HttpResult
import retrofit2.http.POST

/**
 * Ending a VIP subscription. Its calls come with the area that makes them.
 */
interface UnsubscribeService {
    @POST("api/v1/vip/unsubscribe")
    suspend fun unsubscribe(): HttpResult<Unit>
}
