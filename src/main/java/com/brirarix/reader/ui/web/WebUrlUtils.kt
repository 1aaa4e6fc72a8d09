/*
 * Appends each entry as an encoded query parameter and keeps existing ones. For example, base
 * "p?a=1" with b to "c d" gives "p?a=1&b=c%20d".
 */
package com.brirarix.reader.ui.web

import android.net.Uri

/** Web page addresses with query parameters. */
object WebUrlUtils {
    fun buildUrl(base: String, params: Map<String, String>): String =
        Uri.parse(base).buildUpon().apply { params.forEach { (k, v) -> appendQueryParameter(k, v) } }.build().toString()
}
