/*
 * start puts the address in an extra and opens this screen. onCreate binds the layout, wires the
 * close view and window insets, then loads the address once. If the extra is missing, the WebView
 * stays blank.
 */
package com.brirarix.reader.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import ads.ViewClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivitySimpleWebViewBinding
import ui.windowinsets.InsetsApplier

/**
 * A page that shows one web address in a WebView, under a bar with close.
 */
class SimpleWebViewActivity : AppCompatActivity() {

    lateinit var binding: ActivitySimpleWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_web_view)
        // The binding is taken from the first child of the content frame, which is the root
        // setContentView just placed there.
        binding = ActivitySimpleWebViewBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.closeView.setOnClickListener(ViewClickDispatcher(this, 24))
        val insets = InsetsApplier(this, 6)
        // The insets are returned unchanged, so child views still receive them after the applier
        // has used them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets -> insets(v, windowInsets); windowInsets }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.webViewClient = WebViewClient()
        intent.getStringExtra(EXTRA_URL)?.let { binding.webView.loadUrl(it) }
    }

    companion object {
        private const val EXTRA_URL = "url"

        fun start(context: Context, url: String) {
            val intent = Intent(context, SimpleWebViewActivity::class.java).putExtra(EXTRA_URL, url)
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it Android throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
