// Stands in for the analytics SDK's sign-in report: it sends nothing and writes to logcat only.
package report

import android.util.Log

/** Reports a sign-in attempt's outcome (channel, status, code, message); [flags] is unused. */
object LoginReporter {
    fun report(channel: String, status: String, code: Int, message: String, flags: Int) {
        Log.i("LoginReporter", "$channel $status $code $message")
    }
}
