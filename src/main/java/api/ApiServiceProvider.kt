package api

import com.brirarix.network.base.BaseHttpApiService

/**
 * Where the app gets its API services, built on BaseHttpApiService's client.
 */
object ApiServiceProvider {
    fun service(): ApiService = BaseHttpApiService.create(ApiService::class.java)

    fun vipApi(): VipApi = BaseHttpApiService.create(VipApi::class.java)

    fun unsubscribeService(): VipApi = vipApi()
}
