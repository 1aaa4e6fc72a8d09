/*
 * Exercises the HTTP layer against the BackendServer that BackendRule starts: registration through
 * ApiServiceProvider, how HTTP and connection failures map to HttpResult.Failure codes, base URL
 * extraction, the cache-control interceptor and gzip request bodies. Suspend calls run inside
 * runBlocking.
 */
package com.brirarix.network

import android.provider.Settings
import api.ApiServiceProvider
import appinfo.AppInfo
import com.brirarix.network.base.BaseHttpApiService
import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.UrlUtils
import com.brirarix.reader.BackendRule
import kotlinx.coroutines.runBlocking
import com.brirarix.network.core.CacheControlInterceptor
import com.brirarix.network.core.GzipRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.GzipSource
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import params.CommonParams

@RunWith(RobolectricTestRunner::class)
class HttpCoreTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun registrationThroughTheAppServiceReachesTheStandIn() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Seeds the device id that the server then records as udid for the registered user.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        AppInfo.init(app)
        val first = ApiServiceProvider.service().register(CommonParams.map)
        // Anything but Success fails the test with the result's toString as the message.
        val user = (first as? HttpResult.Success ?: error(first.toString())).data
        assertTrue(user.userId.isNotEmpty())
        // The stand-in read the device id from the (gzipped) form.
        assertEquals("a1b2c3", backend.server.data.users.single { it.userId == user.userId }.udid)
        // The same device gets the same account back.
        assertEquals(first, ApiServiceProvider.service().register(CommonParams.map))
    }

    @Test
    fun httpErrorsAndNoServerComeBackAsFailure() = runBlocking {
        // A base URL the server answers with 404; that status reaches Failure.code as is.
        BaseHttpApiService.baseUrl = backend.url("nowhere/")
        assertEquals(404, (ApiServiceProvider.service().register(CommonParams.map) as HttpResult.Failure).code)
        // With no server the call fails before any HTTP status exists, which comes back as code
        // -1.
        backend.server.shutdown()
        assertEquals(-1, (ApiServiceProvider.service().register(CommonParams.map) as HttpResult.Failure).code)
    }

    @Test
    fun baseUrlOfALink() {
        assertEquals("https://h5.example/", UrlUtils.getBaseUrl("https://h5.example/agreements/vip.html?x=1"))
        // A string with no scheme is returned unchanged.
        assertEquals("h5.example", UrlUtils.getBaseUrl("h5.example"))
    }

    @Test
    fun cacheHeaderIsMaxAgeOnceThenNoCache() {
        val client = BaseHttpApiService.provider.okHttpClient()
        fun cacheControl(n: Int) = client.newCall(Request.Builder().url(backend.url("covers/1001.png?n=$n")).build())
            .execute().use { it.header("Cache-Control") }
        // maxAge is set on the shared interceptor; the first response carries it and the next one
        // reads no-cache, so the setting is used once.
        CacheControlInterceptor.instance!!.maxAge = 60
        assertEquals("public, max-age=60", cacheControl(1))
        assertEquals("no-cache", cacheControl(2))
    }

    @Test
    fun gzipBodyRoundTrip() {
        val json = "书架同步".toRequestBody("application/json".toMediaType())
        val body = GzipRequestBody(json)
        // writeTo compresses into the buffer; inflating it with GzipSource must give back the
        // original UTF-8 text.
        val sink = Buffer().also { body.writeTo(it) }
        assertEquals(json.contentType(), body.contentType())
        assertEquals("书架同步", GzipSource(sink).buffer().readUtf8())
    }
}
