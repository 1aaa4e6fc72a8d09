/*
 * Starts two separate launches on the IO dispatcher in the app scope; neither waits for the other,
 * and start returns at once.
 */
package preload

import coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.KvStore
import update.UpdateManager

/**
 * Opens the key-value store and asks for the app update off the main thread, so the first read
 * on a screen and home's update check do not wait.
 */
object Preloader {
    fun start() {
        AppScope.launch(Dispatchers.IO) { KvStore.mmkv }
        AppScope.launch(Dispatchers.IO) { UpdateManager.fetch() }
    }
}
