/*
 * Reads identifiers from AppInfo. udid and androidId return the same value, and a null OAID
 * becomes an empty string.
 */
package device

import appinfo.AppInfo

/**
 * Device identifiers as the ad SDK wants them: never null, empty when unknown. IMEI is not read.
 */
object DeviceInfo {
    val channel: String get() = AppInfo.channel

    fun udid(): String = AppInfo.androidId

    fun imei(): String = ""

    fun oaid(): String = AppInfo.getOaid().orEmpty()

    fun androidId(): String = AppInfo.androidId
}
