package com.brirarix.network.base

import api.ApiProvider

/**
 * The HTTP layer of the app's API services, set up once at start.
 */
object BaseHttpApiService {
    lateinit var provider: ApiProvider
        private set

    fun init(provider: ApiProvider) {
        this.provider = provider
    }
}
