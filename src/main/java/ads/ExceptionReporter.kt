/*
 * Logs the throwable at warning level, stack trace included, under a fixed tag.
 */
package ads

import android.util.Log

/** Reports an exception the ad code caught and went on from. */
object ExceptionReporter {
    fun report(e: Throwable) {
        Log.w("ExceptionReporter", "caught", e)
    }
}
