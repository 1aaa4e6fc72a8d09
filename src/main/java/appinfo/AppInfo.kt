/*
 * A process-wide singleton that init fills from the package manager and system settings. Until
 * init runs, readers see the default channel and an empty Android id. The app name and version are
 * read fresh from the context on each call.
 */
package appinfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings

/**
 * What the app knows of itself and the device: the install channel (manifest meta-data
 * "channel"), name, version, Android id and the OAID once one is known.
 */
object AppInfo {
    var channel: String = "default"
        private set

    var androidId: String = ""
        private set

    @Volatile
    private var oaid: String? = null

    /** Called at start, again off the main thread and when an OAID arrives, so it is synchronized. */
    @SuppressLint("HardwareIds")
    @Synchronized
    fun init(context: Context) {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Without channel meta-data the current value stays, so a later init never resets it to
        // the default.
        channel = info.metaData?.getString("channel") ?: channel
        // orEmpty turns a missing Android id into an empty string, keeping the field non-null.
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    fun getOaid(): String? = oaid

    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
