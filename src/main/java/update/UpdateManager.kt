package update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import params.CommonParams

/**
 * The app-update check: the backend compares the running version (common params) with the
 * latest one.
 */
object UpdateManager {
    /** The last answer, shown by showUpdate. */
    @Volatile
    private var info: UpdateInfo? = null

    /** Asks the backend; no answer counts as NONE. */
    fun getUpdateType(): UpdateType {
        val result = runBlocking(Dispatchers.IO) { ApiServiceProvider.service().checkUpdate(CommonParams.map) }
        info = (result as? HttpResult.Success)?.data
        return info?.type ?: UpdateType.NONE
    }

    /** The update dialog; a forced one cannot be dismissed. OK opens the download page. */
    fun showUpdate(activity: Activity, force: Boolean) {
        val info = info ?: return
        AlertDialog.Builder(activity)
            .setTitle(info.title)
            .setMessage(info.content)
            .setCancelable(!force)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                info.url?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }
            .apply { if (!force) setNegativeButton(android.R.string.cancel, null) }
            .show()
    }
}
