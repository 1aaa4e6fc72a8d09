package com.brirarix.network.utils

object UrlUtils {

    fun getBaseUrl(url: String): String {
        var newUrl = url
        var index = newUrl.indexOf("://")
        val scheme: String = if (index != -1) {
            val realIndex = index + 3
            newUrl.substring(0, realIndex).apply {
                newUrl = newUrl.substring(realIndex)
            }
        } else ""

        index = newUrl.indexOf("/")
        // With no slash after the host, the remainder is kept whole.
        if (index != -1) {
            val realIndex = index + 1
            newUrl = newUrl.substring(0, realIndex)
        }
        return scheme + newUrl
    }
}
