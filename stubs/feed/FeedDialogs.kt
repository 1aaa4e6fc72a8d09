// Stand-in for the ad SDK's feed-ad dialog manager. No feed-ad dialog is shown here, so a close
// has nothing to release.
package feed

import android.content.Context

object FeedDialogs {
    @JvmStatic
    fun onDialogClosed(context: Context) {}
}
