package update

import android.app.Activity

object UpdateManager {
    fun getUpdateType(): UpdateType = UpdateType.NONE

    fun showUpdate(activity: Activity, force: Boolean) {
    }
}
