// Stand-in for the remote log SDK's initializer: keeps the settings, uploads nothing.
package com.taobao.tao.log

class TLogInitializer private constructor() {
    var debugMode = false
        private set
    var logLevel = "INFO"
        private set

    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    fun updateLogLevel(level: String) {
        logLevel = level
    }

    companion object {
        private val instance = TLogInitializer()

        @JvmStatic
        fun getInstance(): TLogInitializer = instance
    }
}
