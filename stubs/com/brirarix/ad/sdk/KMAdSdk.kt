// Stand-in for the ad mediation SDK's entry point. No ad platform is present here: init answers
// "fail" for the mediation layer, and the app-id fetch asks no server and changes nothing.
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
}
