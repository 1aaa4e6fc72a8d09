/*
 * Each accessor hands its Retrofit interface class to BaseHttpApiService.create and returns the
 * service it answers. The services' suspend calls are awaited from coroutines, as BookDownloader
 * does with readerApi().
 */
package api

import com.brirarix.network.base.BaseHttpApiService

/**
 * Where the app gets its API services, built on BaseHttpApiService's client. Each service is a
 * Retrofit interface of suspend calls answering HttpResult.
 */
object ApiServiceProvider {
    /**
     * The main API: registration, update check, sign-in, profile, preferences and withdrawal.
     */
    fun service(): ApiService = BaseHttpApiService.create(ApiService::class.java)

    fun readerApi(): ReaderApi = BaseHttpApiService.create(ReaderApi::class.java)

    fun searchApi(): SearchApi = BaseHttpApiService.create(SearchApi::class.java)

    fun vipApi(): VipApi = BaseHttpApiService.create(VipApi::class.java)

    fun libraryApi(): LibraryApi = BaseHttpApiService.create(LibraryApi::class.java)

    fun orderService(): OrderService = BaseHttpApiService.create(OrderService::class.java)

    fun unsubscribeService(): UnsubscribeService = BaseHttpApiService.create(UnsubscribeService::class.java)
}
