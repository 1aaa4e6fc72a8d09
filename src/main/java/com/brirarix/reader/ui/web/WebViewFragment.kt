/*
 * Reads its arguments in onViewCreated. The title bar shows unless the flag is false, the title
 * and url come from extras, and the page loads with JavaScript and DOM storage on.
 * WebTaskEvent.events is listened to for the life of the view. Unlike WebTabFragment, the WebView
 * lives inside the binding, so a recreated view loads the page anew.
 */
package com.brirarix.reader.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import ads.ViewClickDispatcher
import app.callback.EventSwitchFunction
import collect.collectWithLifecycle
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentWebViewBinding
import com.brirarix.reader.ui.base.BaseFragment
import kotlinx.coroutines.flow.FlowCollector
import ui.windowinsets.InsetsApplier
import viewbinding.viewBinding
import webevent.WebTaskEvent

/** A web page (arguments as [WebViewActivity.start] puts them) under an optional title bar with close. */
class WebViewFragment : BaseFragment(R.layout.fragment_web_view) {
    val binding by viewBinding(FragmentWebViewBinding::bind)

    /**
     * Reads through the binding, so it is only usable while the fragment's view exists.
     */
    val webView: WebView get() = binding.webView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws IllegalStateException if the fragment was added without arguments.
        val args = requireArguments()
        // Defaults to true, so the bar shows when the key is absent.
        binding.toolbarLayout.isVisible = args.getBoolean(WebViewActivity.EXTRA_SHOW_TITLE_BAR, true)
        // A missing title gives null, which shows as empty text.
        binding.titleView.text = args.getString(WebViewActivity.EXTRA_TITLE)
        binding.closeView.setOnClickListener(ViewClickDispatcher(this, 25))
        val insets = InsetsApplier(this, 8)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets -> insets(v, windowInsets); windowInsets }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        // With no url, nothing loads and the page stays blank.
        args.getString(WebViewActivity.EXTRA_URL)?.let { webView.loadUrl(it) }
        // A finished welfare task is told to the page ("task-completed").
        val onTask = EventSwitchFunction(this, 5)
        WebTaskEvent.events.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, FlowCollector { onTask(it) })
    }
}
