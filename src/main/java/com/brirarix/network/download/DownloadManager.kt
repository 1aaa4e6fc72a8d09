/*
 * Downloads a URL into a local file through a shared Retrofit and OkHttp client that is built
 * once, and reports progress as whole percentages. init stores a DNS resolver and an event
 * listener factory. getRetrofit reads them only when it first builds the client, so they apply
 * only if init runs before the first download. download returns a cold flow that runs the request,
 * streams the body to disk and emits InProgress states and then Success. It emits Error for a
 * failed response or for any thrown exception. saveToFile runs the same copy loop but reports
 * through a callback.
 */
package com.brirarix.network.download

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit

object DownloadManager {
    private var mRetrofit: Retrofit? = null
    private var mOkhttpClient: OkHttpClient? = null

    private var mDns: Dns? = null
    private var mEventListenerFactory: EventListener.Factory? = null

    /**
     * Builds the client and Retrofit on the first call and returns the cached instance on every
     * later call, so settings from init made after that are ignored.
     */
    internal fun getRetrofit(): Retrofit {
        if (mRetrofit != null) return mRetrofit!!
        val builder = OkHttpClient.Builder()
        builder.retryOnConnectionFailure(true)
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)
        builder.writeTimeout(20, TimeUnit.SECONDS)
        // Caps the whole call at two minutes, including reading the body, so a large download on a
        // slow link ends with an exception.
        builder.callTimeout(2, TimeUnit.MINUTES)
        mDns?.let { builder.dns(it) }
        mEventListenerFactory?.let { builder.eventListenerFactory(it) }
        mOkhttpClient = builder.build()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(mOkhttpClient!!)
        retrofitBuilder.baseUrl("https://reader.example")
        mRetrofit = retrofitBuilder.build()

        return mRetrofit!!
    }

    private fun saveToFile(body: ResponseBody, file: File, onProgress: (Int) -> Unit) {
        val length = body.contentLength()
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        // FileOutputStream truncates an existing file, so a file already at that path is
        // overwritten rather than appended to.
        FileOutputStream(file).use { output ->
            val inputStream = body.byteStream()
            val data = ByteArray(DEFAULT_BUFFER_SIZE)
            var count = inputStream.read(data)
            var progress = 0L
            var lastPercent = 0
            while (count >= 0) {
                output.write(data, 0, count)
                progress += count
                count = inputStream.read(data)
                // Whole percent of bytes written so far; 8192 of 16384 bytes gives 50. An unknown
                // (-1) or zero length gives none.
                val percent = if (length > 0) (progress * 100 / length).toInt() else 0
                // Report only when the percentage has grown
                if (percent - lastPercent > 0) {
                    onProgress(percent)
                    lastPercent = percent
                }
            }
        }
    }

    suspend fun download(url: String, file: File): Flow<DownloadState> {
        // Nothing runs until the flow is collected; flowOn moves the request and the file writes
        // onto the IO dispatcher.
        return flow {
            val response = getRetrofit().create(DownloadService::class.java).download(url).execute()

            if (!response.isSuccessful) {
                emit(DownloadState.Error(IOException(response.toString())))
                return@flow
            }

            val body = response.body()!!
            val length = body.contentLength()
            val data = ByteArray(DEFAULT_BUFFER_SIZE)
            var count = 0
            var progress = 0L
            var lastPercent = 0
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }
            FileOutputStream(file).use { output ->
                val inputStream = body.byteStream()
                // For a 300-byte body read in 100-byte chunks, this loop emits 33, 66 and 100.
                while (inputStream.read(data).also { count = it } >= 0) {
                    progress += count
                    output.write(data, 0, count)
                    // A Long count, so past 21 MB progress * 100 does not overflow; no length, no percent.
                    val percent = if (length > 0) (progress * 100 / length).toInt() else 0
                    // Report only when the percentage has grown
                    if (percent - lastPercent > 0) {
                        emit(DownloadState.InProgress(percent))
                        lastPercent = percent
                    }
                }
            }
            // Emitted only after use has closed the output stream.
            emit(DownloadState.Success(file))
        }.catch { emit(DownloadState.Error(it)) }.flowOn(Dispatchers.IO)
    }


    /**
     * Affects the client only if called before the first getRetrofit call, because the built
     * client is cached.
     */
    fun init(dns: Dns, factory: EventListener.Factory) {
        this.mDns = dns
        this.mEventListenerFactory = factory
    }
}
