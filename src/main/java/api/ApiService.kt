package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.profile.UserAccountBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import update.UpdateInfo

/**
 * The app's main backend API. Each call answers an HttpResult.
 */
interface ApiService {
    /** Registers (or finds) the anonymous account of this device from the common params. */
    @FormUrlEncoded
    @POST("api/v1/user/register")
    suspend fun register(@FieldMap params: Map<String, String>): HttpResult<UserAccountBean>

    /** Whether this app version (common param "version") should update, and the update's texts. */
    @GET("api/v1/app/update")
    suspend fun checkUpdate(@QueryMap params: Map<String, String>): HttpResult<UpdateInfo>
}
