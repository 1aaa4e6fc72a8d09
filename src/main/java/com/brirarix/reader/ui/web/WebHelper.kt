/*
 * The page's calls arrive on a background thread and are posted onto the WebView's thread. A video
 * request answers at once through onRewardResult. A withdrawal opens another screen with the
 * page's JSON unchanged. With a null webView, both calls do nothing.
 */
package com.brirarix.reader.ui.web

import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.brirarix.reader.pay.payment.WXWithdrawalActivity
import com.brirarix.reader.task.bean.TaskAward
import ui.windowinsets.InsetsApplier

/** The welfare page's bridge (window.Android): the page asks for a reward video of its tasks or a withdrawal. */
class WebHelper(val webView: WebView?) {
    /** The page's reward video. No reward-video ad SDK is present, so the load answers "no ad" at once. */
    @JavascriptInterface
    fun watchVideo() {
        webView?.post { onRewardResult(false, null) }
    }

    /** The page hands over a withdrawal record (WithdrawalInfo's JSON): the WeChat withdrawal screen takes it. */
    @JavascriptInterface
    fun withdraw(info: String) {
        // The JSON string is passed on as is under "withdrawal_info"; it is not parsed here.
        webView?.post { webView.context.startActivity(Intent(webView.context, WXWithdrawalActivity::class.java).putExtra("withdrawal_info", info)) }
    }

    /** Success sends "video-more-completed" to the page and toasts the coins; failure toasts. */
    fun onRewardResult(success: Boolean, award: TaskAward?) {
        // This method has no @JavascriptInterface, so the page cannot call it; it is reached
        // through watchVideo.
        InsetsApplier(this, 7).invoke(success, award)
    }
}
