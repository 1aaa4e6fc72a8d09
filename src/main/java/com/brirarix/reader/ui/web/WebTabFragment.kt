/*
 * Creates one WebView lazily and keeps it beyond the fragment's views. Each onViewCreated detaches
 * it from its old parent and adds it to the new root, so the loaded page survives view recreation.
 * createJsHandler wraps the same WebView in a WebHelper. Task events are collected while the view
 * lifecycle is at least CREATED. handleTaskEvent dispatches "task-completed" with the id quoted by
 * JSONObject.quote, so t1 becomes the JavaScript string "t1".
 */
package com.brirarix.reader.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.callback.ActionSwitchFunction
import app.callback.ComponentFactory
import collect.collectWithLifecycle
import com.brirarix.qushu.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.json.JSONObject
import reader.page.flip.DeferredFactory
import webevent.WebTaskEvent

/** The home welfare tab: the welfare web page, with its bridge; finished tasks are told to the page. */
class WebTabFragment : Fragment(R.layout.fragment_web_tab) {

    /** Made when first shown, by [createDeferred]. */
    private val deferredWebView = lazy(DeferredFactory(this, 12))
    /**
     * The first read builds the WebView with requireContext, so that read must come after the
     * fragment is attached.
     */
    val webView: WebView get() = deferredWebView.value as WebView

    /**
     * Lazy, so one bridge object is kept per fragment and reused each time the view is recreated.
     */
    private val jsHandler = lazy(ComponentFactory(this, 7))

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (webView.parent as? ViewGroup)?.removeView(webView)
        (view as ViewGroup).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Registered as window.Android. The page sees it only after its next load, which is why
        // this runs before loadUrl.
        webView.addJavascriptInterface(jsHandler.value!!, "Android")
        // url is null only before the first load, so a recreated view keeps the current page
        // instead of reloading it.
        if (webView.url == null) webView.loadUrl(URL)
        val onTask = ActionSwitchFunction(this, 5)
        // Collected with viewLifecycleOwner, so collection stops when the view is destroyed and
        // restarts with the next one.
        WebTaskEvent.events.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, FlowCollector { onTask(it) })
    }

    companion object {
        const val URL = "https://h5.app.example/welfare"

        /** The bridge the page reaches as window.Android. */
        fun createJsHandler(fragment: WebTabFragment): Any = WebHelper(fragment.webView)

        /** Tells the page that [event]'s task is finished. */
        fun handleTaskEvent(fragment: WebTabFragment, event: WebTaskEvent): Any =
            fragment.viewLifecycleOwner.lifecycleScope.launch(
                block = JsEventBlock("task-completed", JSONObject.quote(event.taskId), fragment.webView, null)
            )

        /**
         * Without JavaScript the page could not reach window.Android at all. DOM storage gives the
         * page localStorage.
         */
        @SuppressLint("SetJavaScriptEnabled")
        fun createDeferred(fragment: WebTabFragment): WebView = WebView(fragment.requireContext()).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
        }
    }
}
