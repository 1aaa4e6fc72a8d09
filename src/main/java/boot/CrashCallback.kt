/*
 * Reports a fixed version string and the channel as it stands when the crash happens.
 */
package boot

import appinfo.AppInfo
import com.umeng.umcrash.UMCrash

/**
 * Extra lines the crash SDK attaches to a crash report.
 */
class CrashCallback : UMCrash.UMCrashCallback {
    override fun onCallback(): String = "version:1.0.5.7,channel:" + AppInfo.channel
}
