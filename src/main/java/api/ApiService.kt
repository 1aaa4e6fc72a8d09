package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.pay.data.WithdrawResult
import com.brirarix.reader.model.profile.PreferenceTags
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.model.profile.UserInfo
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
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

    /** Sends a sign-in code to [phone] by SMS. */
    @FormUrlEncoded
    @POST("api/v1/user/sms_code")
    suspend fun sendSmsCode(@Field("phone") phone: String): HttpResult<Unit>

    /** Signs in with [phone] and the SMS [code] sent to it; answers the signed-in account. */
    @FormUrlEncoded
    @POST("api/v1/user/login")
    suspend fun phoneLogin(@Field("phone") phone: String, @Field("code") code: String): HttpResult<UserAccountBean>

    /** The profile of user [userId]. */
    @GET("api/v1/user/info")
    suspend fun getUserInfo(@Query("userId") userId: String): HttpResult<UserInfo>

    /** Changes the profile fields in [fields] (nickname, avatar, birthday, sign, gender) of the user in "userId". */
    @FormUrlEncoded
    @POST("api/v1/user/update")
    suspend fun updateUserInfo(@FieldMap fields: Map<String, String>): HttpResult<UserInfo>

    /** The reading-preference tags on offer and those user [userId] picked. */
    @GET("api/v1/user/preference")
    suspend fun getPreferenceTags(@Query("userId") userId: String): HttpResult<PreferenceTags>

    /** Saves the tag ids [tags] (comma-separated) as user [userId]'s reading preference. */
    @FormUrlEncoded
    @POST("api/v1/user/preference")
    suspend fun savePreferenceTags(@Field("userId") userId: String, @Field("tags") tags: String): HttpResult<Unit>

    /** Pays [amount] out to the user's [accountType] account [account] (from device [deviceNumber]). */
    @FormUrlEncoded
    @POST("api/v1/vip/withdraw")
    suspend fun withdraw(
        @Field("account_type") accountType: String,
        @Field("account") account: String,
        @Field("amount") amount: String,
        @Field("device_number") deviceNumber: String,
    ): HttpResult<WithdrawResult>
}
