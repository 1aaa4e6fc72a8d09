package preload

import coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.KvStore

/**
 * Opens the key-value store off the main thread, so the first read on a screen does not wait.
 */
object Preloader {
    fun start() {
        AppScope.launch(Dispatchers.IO) { KvStore.mmkv }
    }
}
