package storage

import com.brirarix.reader.KMApplication
import com.tencent.mmkv.MMKV

/**
 * The app's persistent key-value store, opened for the running application (set in
 * attachBaseContext, before any read).
 */
object KvStore {
    val mmkv: MMKV
        get() {
            MMKV.initialize(KMApplication.instance())
            return MMKV.defaultMMKV()
        }
}
