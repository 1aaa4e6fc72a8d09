// Stand-in for the ad SDK's report callback: the answer of a show report, which is only logged.
package report

import android.util.Log

open class ReportCallback {
    open fun onResult(sent: Boolean) {
        Log.i("ReportCallback", "sent=$sent")
    }
}
