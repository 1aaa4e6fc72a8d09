/*
 * before runs ahead of each test and after runs even when the test fails, so the process-wide
 * BaseHttpApiService.baseUrl never stays aimed at a stopped server for the next test.
 */
package com.brirarix.reader

import backend.BackendServer
import com.brirarix.network.base.BaseHttpApiService
import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in (fresh data each test) and points the app's base URL at it;
 * afterwards the URL goes back to the placeholder host. Use as `@get:Rule val backend = BackendRule()`.
 */
class BackendRule : ExternalResource() {
    /**
     * Set only in before, so reading it outside a rule-run test throws.
     */
    lateinit var server: BackendServer
        private set

    /** An absolute URL on the stand-in for [path] (no leading slash). */
    fun url(path: String): String = server.url + path

    override fun before() {
        server = BackendServer().start()
        BaseHttpApiService.baseUrl = server.url
    }

    override fun after() {
        BaseHttpApiService.baseUrl = BaseHttpApiService.DEFAULT_BASE_URL
        server.shutdown()
    }
}
