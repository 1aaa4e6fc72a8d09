// Stand-in for the ad SDK's show reporter: logs the report and tells the callback nothing was
// sent.
package ads

import android.util.Log
import report.ReportCallback

object AdReporter {
    @JvmStatic
    fun report(event: String, callback: ReportCallback? = null) {
        Log.i("AdReporter", "report $event")
        callback?.onResult(false)
    }
}
