/*
 * Wraps one JavaScript CustomEvent dispatch as a suspend block that a coroutine launch can run, so
 * the page hears it as an event on window.
 */
package com.brirarix.reader.ui.web

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Dispatches the DOM event [name] on the page of [webView], with [data] (a JSON literal; empty
 * means none) as its detail. Run on the main thread.
 */
class JsEventBlock(
    private val name: String,
    private val data: String,
    private val webView: WebView?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Empty data becomes the literal null, so the script stays valid. For example, data
        // "\"t1\"" gives detail: "t1".
        val detail = data.ifEmpty { "null" }
        // The result callback is null, so nothing reads the script's value. With no webView,
        // nothing runs.
        webView?.evaluateJavascript("window.dispatchEvent(new CustomEvent('$name', { detail: $detail }))", null)
    }
}
