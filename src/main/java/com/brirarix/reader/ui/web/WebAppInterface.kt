/*
 * Exposes one method to page JavaScript, and that method opens the account-destroy tip dialog on
 * the WebView's thread.
 */
package com.brirarix.reader.ui.web

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import com.brirarix.reader.ui.setting.dialog.AccountDestoryTipDialog
import dialog.DialogUtils

/** The account-destroy notice page's bridge (window.Android). */
class WebAppInterface(private val webView: WebView, private val fm: FragmentManager) {
    /** The page's link to the important notice: shows the tip dialog, whose answer sets the agreement. */
    @JavascriptInterface
    fun showTip() {
        // Interface calls arrive on a WebView background thread, so the dialog is posted to the
        // view's thread before any fragment transaction runs.
        webView.post { DialogUtils.showDialog(AccountDestoryTipDialog(), AccountDestoryTipDialog::class.java, fm, false) }
    }
}
