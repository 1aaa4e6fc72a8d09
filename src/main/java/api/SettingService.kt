/*
 * Declares the settings Retrofit interface, whose calls all name the user by userId. The
 * phone-bound calls also send phone and code as form fields. Top-level apiService is a getter, so
 * every read asks BaseHttpApiService.create for the service again.
 */
package api

import com.brirarix.network.base.BaseHttpApiService
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.profile.UserPrivacyInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The settings pages' calls: account and security, phone binding, feedback, privacy strategy. */
interface SettingService {
    /**
     * The privacy info of user userId, sent as a query parameter.
     */
    @GET("api/v1/user/privacy_info")
    suspend fun getPrivacyInfo(@Query("userId") userId: String): HttpResult<UserPrivacyInfo>

    /** Checks the code sent to the bound [phone]; answers the ticket for changing it. */
    @FormUrlEncoded
    @POST("api/v1/user/phone/check")
    suspend fun checkPhone(@Field("userId") userId: String, @Field("phone") phone: String, @Field("code") code: String): HttpResult<String>

    /**
     * Posts userId, phone and code to bind the phone; success carries no data (Unit).
     */
    @FormUrlEncoded
    @POST("api/v1/user/phone/bind")
    suspend fun bindPhone(@Field("userId") userId: String, @Field("phone") phone: String, @Field("code") code: String): HttpResult<Unit>

    /**
     * Posts userId, phone and code to the destroy endpoint; success carries no data (Unit).
     */
    @FormUrlEncoded
    @POST("api/v1/user/destroy")
    suspend fun destroyAccount(@Field("userId") userId: String, @Field("phone") phone: String, @Field("code") code: String): HttpResult<Unit>

    /**
     * Posts the feedback text and a contact phone for userId; success carries no data.
     */
    @FormUrlEncoded
    @POST("api/v1/feedback")
    suspend fun feedback(@Field("userId") userId: String, @Field("content") content: String, @Field("phone") phone: String): HttpResult<Unit>

    /** Turns personalised recommendation on or off. */
    @FormUrlEncoded
    @POST("api/v1/user/privacy_strategy")
    suspend fun setPrivacyStrategy(@Field("userId") userId: String, @Field("open") open: Boolean): HttpResult<Unit>
}

/** The settings service on the app's client. */
val apiService: SettingService get() = BaseHttpApiService.create(SettingService::class.java)
