/*
 * One bodiless POST whose success carries no data (Unit).
 */
package api

import com.brirarix.network.core.HttpResult
import retrofit2.http.POST

/**
 * Ending a VIP subscription.
 */
interface UnsubscribeService {
    @POST("api/v1/vip/unsubscribe")
    suspend fun unsubscribe(): HttpResult<Unit>
}
