/*
 * Opens MMKV's default store lazily and caches it together with the application instance it was
 * opened for.
 */
package storage

import android.app.Application
import com.brirarix.reader.KMApplication
import com.tencent.mmkv.MMKV

/**
 * The app's persistent key-value store, opened once for the running application (set in
 * attachBaseContext, before any read).
 */
object KvStore {
    @Volatile
    private var opened: Pair<Application, MMKV>? = null

    val mmkv: MMKV
        get() {
            val app = KMApplication.instance()
            // The cached store is reused only while the same application object is running; any
            // other instance initializes MMKV again and replaces the cache.
            opened?.let { if (it.first === app) return it.second }
            MMKV.initialize(app)
            return MMKV.defaultMMKV().also { opened = app to it }
        }
}
