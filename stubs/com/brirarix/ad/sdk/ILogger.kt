// Stand-in for the ad mediation SDK's logger interface (the app hands one in).
package com.brirarix.ad.sdk

interface ILogger {
    fun d(tag: String?, msg: String?)
    fun e(tag: String?, msg: String?, tr: Throwable?)
    fun e(tag: String?, msg: String?)
    fun i(tag: String?, msg: String?)
    fun w(tag: String?, msg: String?, tr: Throwable?)
    fun w(tag: String?, msg: String?)
    fun v(tag: String?, msg: String?)
}
