/*
 * The factory claims only service methods whose Call type is HttpResult. It tells Retrofit to
 * parse the body as ApiResponse of the data type and wraps each call in HttpResultCall. That
 * wrapper turns HTTP errors, a missing body, a non-zero backend code and thrown exceptions into
 * HttpResult values. These always arrive as a successful Response, so Retrofit's suspend support
 * never throws for them.
 */
package com.brirarix.network.core

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import com.squareup.moshi.Types
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a suspend service method return HttpResult<T>: the body is read as ApiResponse<T>, and
 * every outcome, failures included, comes back as a result instead of an exception.
 */
class HttpResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Retrofit presents a suspend method returning X as Call<X>. Returning null for any other
        // type leaves the method to other adapters.
        if (getRawType(returnType) != Call::class.java) return null
        val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resultType) != HttpResult::class.java) return null
        // A raw HttpResult gets Any as its data type.
        val dataType = (resultType as? ParameterizedType)?.let { getParameterUpperBound(0, it) } ?: Any::class.java
        // HttpResult<Unit> ignores the data; HttpResult<*> or <Any> gives it as plain JSON values.
        val isUnit = dataType == Unit::class.java
        // For Unit, the data is parsed as Any and later dropped. E.g. HttpResult<List<String>>
        // asks the converter for ApiResponse<List<String>>.
        val bodyType = Types.newParameterizedType(ApiResponse::class.java, if (isUnit) Any::class.java else dataType)
        return object : CallAdapter<ApiResponse<Any>, Call<HttpResult<Any?>>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<ApiResponse<Any>>): Call<HttpResult<Any?>> = HttpResultCall(call, isUnit)
        }
    }
}

private class HttpResultCall(
    private val delegate: Call<ApiResponse<Any>>,
    private val isUnit: Boolean,
) : Call<HttpResult<Any?>> {

    private fun toResult(response: Response<ApiResponse<Any>>): HttpResult<Any?> {
        val body = response.body()
        return when {
            // Checks run in order. An HTTP error keeps its status and reason phrase, and a 2xx
            // without a body keeps its status. Only then is the backend code read; e.g. HTTP 200
            // with code 1001 becomes Failure(1001, message or empty).
            !response.isSuccessful -> HttpResult.Failure(response.code(), response.message())
            body == null -> HttpResult.Failure(response.code(), "empty body")
            body.code != 0 -> HttpResult.Failure(body.code, body.message.orEmpty())
            else -> HttpResult.Success(if (isUnit) Unit else body.data)
        }
    }

    override fun enqueue(callback: Callback<HttpResult<Any?>>) {
        delegate.enqueue(object : Callback<ApiResponse<Any>> {
            override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                // Every outcome reaches the caller through onResponse as a successful Response, so
                // the caller's onFailure is never called.
                callback.onResponse(this@HttpResultCall, Response.success(toResult(response)))
            }

            override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                // A thrown failure maps to code -1 with the throwable's message, or its toString
                // when the message is null.
                callback.onResponse(this@HttpResultCall, Response.success(HttpResult.Failure(-1, t.message ?: t.toString())))
            }
        })
    }

    /**
     * Only IOException and RuntimeException become results; an Error still propagates to the
     * caller.
     */
    override fun execute(): Response<HttpResult<Any?>> = try {
        Response.success(toResult(delegate.execute()))
    } catch (e: IOException) {
        Response.success(HttpResult.Failure(-1, e.message ?: e.toString()))
    } catch (e: RuntimeException) {
        Response.success(HttpResult.Failure(-1, e.message ?: e.toString()))
    }

    /**
     * A clone wraps a fresh copy of the delegate with the same Unit flag, since a Call runs only
     * once.
     */
    override fun clone(): Call<HttpResult<Any?>> = HttpResultCall(delegate.clone(), isUnit)
    /**
     * State, cancel and the request all go to the delegate, so cancelling the wrapper cancels the
     * real call.
     */
    override fun isExecuted(): Boolean = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled(): Boolean = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
