package com.brirarix.network.core

/**
 * The outcome of an API call: the answer's data, or why there is none (the backend's code and
 * message, an HTTP status, or -1 when no answer came).
 */
sealed class HttpResult<out T> {
    data class Success<out T>(val data: T) : HttpResult<T>()
    data class Failure(val code: Int, val message: String) : HttpResult<Nothing>()
}
