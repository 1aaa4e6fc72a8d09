/*
 * Builds the shared request parameters from device ids, channel, app version, API version and the
 * Build fields.
 */
package params

import android.os.Build
import appinfo.AppInfo
import com.brirarix.reader.KMApplication
import config.AppConfig
import device.DeviceInfo

/**
 * Parameters every backend request carries: the device, install channel and app version.
 */
object CommonParams {
    /**
     * A getter, so each read builds a fresh map with current values; null Build fields become
     * empty strings.
     */
    val map: Map<String, String>
        get() = mapOf(
            "udid" to DeviceInfo.udid(),
            "oaid" to DeviceInfo.oaid(),
            "channel" to AppInfo.channel,
            "version" to AppInfo.getAppVersion(KMApplication.instance()),
            "api_version" to AppConfig.apiVersion.toString(),
            "platform" to "android",
            "brand" to Build.BRAND.orEmpty(),
            "model" to Build.MODEL.orEmpty(),
            "os_version" to Build.VERSION.RELEASE.orEmpty(),
        )
}
