/*
 * Hosts WebViewFragment in a container and gives it the launch intent's extras as arguments. The
 * url, title-bar flag and title therefore reach the fragment under the keys defined here.
 * Launcher.start forwards to start with no title.
 */
package com.brirarix.reader.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.brirarix.qushu.R
import com.brirarix.reader.ui.base.BaseActivity

/** A web page with the app's title bar ([WebViewFragment]). */
class WebViewActivity : BaseActivity(R.layout.activity_fragment_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after a recreation the fragment manager restores the fragment,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit { add(R.id.fragment_container, WebViewFragment().apply { arguments = intent.extras }) }
        }
    }

    object Launcher {
        fun start(context: Context, url: String?, showTitleBar: Boolean) = WebViewActivity.start(context, url, showTitleBar)
    }

    companion object {
        /**
         * WebViewFragment reads these same keys, so renaming one here breaks what it sees.
         */
        const val EXTRA_URL = "url"
        const val EXTRA_SHOW_TITLE_BAR = "show_title_bar"
        const val EXTRA_TITLE = "title"

        /** Opens [url]; the title bar shows [title] when [showTitleBar]. */
        fun start(context: Context, url: String?, showTitleBar: Boolean, title: String? = null) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_SHOW_TITLE_BAR, showTitleBar)
                .putExtra(EXTRA_TITLE, title)
            // A non-activity context requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
