// Stand-in for the Umeng analytics SDK's configuration entry point: records nothing, sends
// nothing; the OAID lookup answers that none is available.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    fun interface OnGetOaidListener {
        fun onGetOaid(oaid: String?)
    }

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {}

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {}

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}

    @JvmStatic
    fun getOaid(context: Context, listener: OnGetOaidListener) = listener.onGetOaid(null)
}
