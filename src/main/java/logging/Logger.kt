/*
 * Static wrappers over android.util.Log; @JvmStatic lets Java call them as static methods. log and
 * info both log at info level, and d and debug both log at debug level.
 */
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun verbose(msg: String) {
        // verbose always uses the tag "Logger".
        Log.v("Logger", msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable?) {
        Log.e(tag, msg, tr)
    }

    @JvmStatic
    fun printError(tag: String, tr: Throwable?) {
        // A null throwable logs an empty message.
        Log.e(tag, tr?.message.orEmpty(), tr)
    }

    /** The throwable's stack trace as text ("" for null). */
    @JvmStatic
    fun stackTrace(tr: Throwable?): String = Log.getStackTraceString(tr)
}
