package update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import androidx.core.content.FileProvider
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
    private var info: UpdateInfo? = null

    /** Asks the backend ahead of home (the app's preload); no answer leaves the last one. */
    suspend fun fetch() {
        val result = ApiServiceProvider.service().checkUpdate(CommonParams.map)
        (result as? HttpResult.Success)?.data?.let { info = it }
    }

    /** The fetched answer; NONE until it has arrived. */
    fun getUpdateType(): UpdateType = info?.type ?: UpdateType.NONE

    /** The update dialog; a forced one cannot be dismissed. OK downloads the new version. */
    fun showUpdate(activity: Activity, force: Boolean) {
        val info = info ?: return
        AlertDialog.Builder(activity)
            .setTitle(info.title)
            .setMessage(info.content)
            .setCancelable(!force)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                info.url?.let { download(activity, it) }
            }
            .apply { if (!force) setNegativeButton(android.R.string.cancel, null) }
            .show()
    }

    /** Downloads the apk with the app's download client, then hands it to the package installer. */
    private fun download(activity: Activity, url: String) {
        AppScope.launch(Dispatchers.Main) {
            DownloadManager.download(url, File(activity.cacheDir, "update/update.apk")).collect { state ->
                if (state is DownloadState.Success) {
                    val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", state.file)
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                } else if (state is DownloadState.Error) {
                    Logger.log("UpdateManager", "download failed: " + state.throwable)
                }
            }
        }
    }
}
