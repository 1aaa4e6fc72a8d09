// Stand-in for the APM SDK: keeps the plugins and config it is started with, monitors nothing.
package ha

import java.util.concurrent.atomic.AtomicBoolean

class HaManager private constructor() {
    val started = AtomicBoolean(false)
    val plugins = mutableSetOf<HaPlugin>()
    var config: HaConfig? = null
        private set

    fun addPlugin(plugin: HaPlugin) {
        plugins.add(plugin)
    }

    fun start(config: HaConfig) {
        this.config = config
    }

    companion object {
        private val instance = HaManager()

        @JvmStatic
        fun getInstance(): HaManager = instance
    }
}
