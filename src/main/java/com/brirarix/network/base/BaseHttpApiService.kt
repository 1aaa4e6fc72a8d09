/*
 * Builds the Retrofit client lazily from the provider and caches it together with every service
 * made from it. init must run before the first call, since provider is lateinit and reading it
 * earlier throws. Cache access is synchronized, so a reset can't leave services bound to an old
 * client.
 */
package com.brirarix.network.base

import api.ApiProvider
import retrofit2.Retrofit

/**
 * The HTTP layer of the app's API services, set up once at start.
 */
object BaseHttpApiService {
    /** The app's placeholder backend host. */
    const val DEFAULT_BASE_URL = "https://reader.example/"

    lateinit var provider: ApiProvider
        private set

    /**
     * The backend every API service talks to. Runs and tests point it at this machine; changing
     * it (or init) drops the built client, so the next call builds one for the new URL.
     */
    @Volatile
    var baseUrl: String = DEFAULT_BASE_URL
        set(value) {
            field = value
            reset()
        }

    @Volatile
    private var built: Retrofit? = null

    private val services = HashMap<Class<*>, Any>()

    fun init(provider: ApiProvider) {
        this.provider = provider
        reset()
    }

    @Synchronized
    fun reset() {
        built = null
        services.clear()
    }

    /**
     * The client is built on the first call after a reset, so a new baseUrl takes effect on the
     * next request.
     */
    @Synchronized
    fun retrofit(): Retrofit = built ?: provider.retrofit(baseUrl).also { built = it }

    /** One instance of a Retrofit service interface per built client. */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>): T = services.getOrPut(service) { retrofit().create(service)!! } as T
}
