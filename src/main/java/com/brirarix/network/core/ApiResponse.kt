package com.brirarix.network.core

/**
 * The backend's envelope around every answer; code 0 means success.
 */
data class ApiResponse<T>(
    val code: Int = -1,
    val message: String? = null,
    val data: T? = null,
)
