// Stand-in for the Umeng crash SDK: keeps the registered callback, reports nothing.
package com.umeng.umcrash

object UMCrash {
    interface UMCrashCallback {
        fun onCallback(): String
    }

    var callback: UMCrashCallback? = null
        private set

    @JvmStatic
    fun registerUMCrashCallback(callback: UMCrashCallback) {
        this.callback = callback
    }
}
