// Stand-in for the ad mediation SDK's global configuration: it only keeps what the app sets.
package com.brirarix.ad.sdk

@Suppress("FunctionName")
object KMAdConfig {
    /** Every value the app has set, by setter name without "set" (e.g. "AppIdGDT", "Channel_id"). */
    @JvmStatic
    val values = mutableMapOf<String, Any?>()

    /** The ad sources the app marked unsupported. */
    @JvmStatic
    val unsupportedSources = mutableSetOf<String>()

    var logger: ILogger? = null
        private set
    var eventTracker: IEventTracker? = null
        private set

    @JvmStatic fun setApp_id(v: String) { values["App_id"] = v }
    @JvmStatic fun setAppIdWX(v: String) { values["AppIdWX"] = v }
    @JvmStatic fun setAppIdGDT(v: String) { values["AppIdGDT"] = v }
    @JvmStatic fun setAppIdCSJ(v: String) { values["AppIdCSJ"] = v }
    @JvmStatic fun setAppIdKS(v: String) { values["AppIdKS"] = v }
    @JvmStatic fun setAppIdBD(v: String) { values["AppIdBD"] = v }
    @JvmStatic fun setAppIdHL(v: String) { values["AppIdHL"] = v }
    @JvmStatic fun setAppIdFL(v: String) { values["AppIdFL"] = v }
    @JvmStatic fun setAppIdKY(v: String) { values["AppIdKY"] = v }
    @JvmStatic fun setLogger(v: ILogger) { logger = v }
    @JvmStatic fun setEventTracker(v: IEventTracker) { eventTracker = v }
    @JvmStatic fun setDebug(v: Boolean) { values["Debug"] = v }
    @JvmStatic fun setAgree_privacy(v: Boolean) { values["Agree_privacy"] = v }
    @JvmStatic fun setApp_pkg(v: String) { values["App_pkg"] = v }
    @JvmStatic fun setApp_ver(v: String) { values["App_ver"] = v }
    @JvmStatic fun setApp_ver_name(v: String) { values["App_ver_name"] = v }
    @JvmStatic fun setApi_ver(v: String) { values["Api_ver"] = v }
    @JvmStatic fun setChannel_id(v: String) { values["Channel_id"] = v }
    @JvmStatic fun setUdid(v: String) { values["Udid"] = v }
    @JvmStatic fun setUser_id(v: String) { values["User_id"] = v }
    @JvmStatic fun setImei(v: String) { values["Imei"] = v }
    @JvmStatic fun setOa_id(v: String) { values["Oa_id"] = v }
    @JvmStatic fun setAndroid_id(v: String) { values["Android_id"] = v }
    @JvmStatic fun setDailyReadTime(v: Long) { values["DailyReadTime"] = v }
    @JvmStatic fun setUnSupportAdSource(v: String) { unsupportedSources.add(v) }
}
