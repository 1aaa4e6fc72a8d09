// Stand-in for the ad mediation SDK's entry point. No ad platform is present here: init answers
// "fail" for the mediation layer, the app-id fetch asks no server and changes nothing, and show
// reports go nowhere.
package com.brirarix.ad.sdk

import android.app.Application

object KMAdSdk {
    interface OnInitListener {
        fun success(sdkId: String?, appId: String?)
        fun fail(sdkId: String?, appId: String?, msg: String?)
    }

    @JvmStatic
    fun init(application: Application, listener: OnInitListener) {
        listener.fail("KM", null, "no ad platform available")
    }

    @JvmStatic
    fun fetchAdsAppIds(callback: Any?) {}

    /** A video-text ad shown in a book: nothing is reported here. */
    @JvmStatic
    fun reportVideoTxtShow(type: String, bookId: String) {}
}
