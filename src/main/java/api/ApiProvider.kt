/*
 * Builds the app's HTTP stack. okHttpClient() assembles an OkHttp client, and retrofit() puts a
 * freshly built one under Retrofit for a base URL, with calls adapted to HttpResult and bodies
 * converted by Moshi. A request passes the gzip interceptor first, as an application interceptor.
 * It then goes out through the shared CacheControlInterceptor, registered as a network
 * interceptor, so that one sees network exchanges rather than cache hits. Responses are cached
 * under cacheDir/http up to 10 × 1024 × 1024 = 10,485,760 bytes, with 10 s to connect and 20 s
 * each to read and write.
 */
package api

import android.content.Context
import com.brirarix.network.core.HttpResultCallAdapterFactory
import com.brirarix.network.utils.MoshiUtils
import java.io.File
import java.util.concurrent.TimeUnit
import com.brirarix.network.core.CacheControlInterceptor
import com.brirarix.network.core.GzipRequestBody
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * What the HTTP layer needs from the app: an OkHttp client (response cache in the app's cache
 * dir, cache headers from CacheControlInterceptor, gzip request bodies) and Retrofit on it.
 */
class ApiProvider(val context: Context) {

    fun okHttpClient(): OkHttpClient {
        // The interceptor lives in CacheControlInterceptor.instance: the first call creates and
        // stores it, and every later client reuses that one.
        val cacheControl = CacheControlInterceptor.instance
            ?: CacheControlInterceptor().also { CacheControlInterceptor.instance = it }
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .cache(Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024))
            .addInterceptor(gzipRequest)
            .addNetworkInterceptor(cacheControl)
            .build()
    }

    /**
     * Each call goes through okHttpClient(), so every Retrofit instance gets its own new client.
     */
    fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient())
        .addCallAdapterFactory(HttpResultCallAdapterFactory())
        .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.moshiBuild))
        .build()

    private companion object {
        /** Request bodies go gzipped, marked with Content-Encoding. */
        val gzipRequest = Interceptor { chain ->
            val request = chain.request()
            val body = request.body
            // Requests with no body, or already carrying a Content-Encoding header, pass through
            // unchanged, so no body is compressed twice.
            if (body == null || request.header("Content-Encoding") != null) {
                chain.proceed(request)
            } else {
                chain.proceed(
                    request.newBuilder()
                        .header("Content-Encoding", "gzip")
                        .method(request.method, GzipRequestBody(body))
                        .build()
                )
            }
        }
    }
}
