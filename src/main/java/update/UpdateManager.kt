/*
 * Keeps the latest update-check answer in a volatile field. fetch asks the backend with the common
 * params and stores only a successful answer with data, and getUpdateType reads that answer.
 * showUpdate opens the dialog once an answer exists, and download saves the apk to the cache and
 * opens it with the system installer. fetch must run first, or the other calls have nothing to act
 * on.
 */
package update

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.brirarix.reader.ui.setting.dialog.AppUpdateDialogFragment
import api.ApiServiceProvider
import com.brirarix.network.download.DownloadManager
import com.brirarix.network.download.DownloadState
import com.brirarix.network.core.HttpResult
import coroutine.AppScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import params.CommonParams

/**
 * The app-update check: the backend compares the running version (common params) with the
 * latest one.
 */
object UpdateManager {
    /** The last answer, shown by showUpdate. */
    @Volatile
    var info: UpdateInfo? = null
        private set

    /** Asks the backend ahead of home (the app's preload); no answer leaves the last one. */
    suspend fun fetch() {
        // A failure or empty data leaves info unchanged, so an earlier answer can outlive a failed
        // check.
        val result = ApiServiceProvider.service().checkUpdate(CommonParams.map)
        (result as? HttpResult.Success)?.data?.let { info = it }
    }

    /** The fetched answer; NONE until it has arrived. */
    fun getUpdateType(): UpdateType = info?.type ?: UpdateType.NONE

    /** The update dialog (AppUpdateDialogFragment); a forced one cannot be dismissed. */
    fun showUpdate(activity: Activity, force: Boolean) {
        // Without an answer, no dialog is shown.
        if (info == null) return
        // The activity must be a FragmentActivity, or the cast throws. Passing force turns off
        // dismissal by back press and outside touch.
        AppUpdateDialogFragment().apply { isCancelable = !force }.show((activity as FragmentActivity).supportFragmentManager, "AppUpdateDialogFragment")
    }

    /** Downloads the apk with the app's download client, then hands it to the package installer. */
    fun download(activity: Activity, url: String) {
        // Launched in the app-wide scope on Main, so the download outlives the calling screen and
        // keeps a reference to the activity until it ends.
        AppScope.launch(Dispatchers.Main) {
            DownloadManager.download(url, File(activity.cacheDir, "update/update.apk")).collect { state ->
                if (state is DownloadState.Success) {
                    // The authority is the package name plus ".fileprovider", which must match a
                    // FileProvider in the manifest that covers the cache path.
                    val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", state.file)
                    // The read-URI grant lets the installer open the content URI.
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                } else if (state is DownloadState.Error) {
                    // Failures are only logged, and every state other than success or error is
                    // ignored.
                    Logger.log("UpdateManager", "download failed: " + state.throwable)
                }
            }
        }
    }
}
