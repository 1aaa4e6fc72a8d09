/*
 * Guards AppInfo.init behind a flag, so repeated calls do the work once with the application
 * instance.
 */
package appinfo

import com.brirarix.reader.KMApplication

/**
 * Loads AppInfo once, early in onCreate, so the channel is known before the first-install record.
 */
object AppInfoLoader {
    private var loaded = false

    fun loadIfNeeded() {
        if (!loaded) {
            AppInfo.init(KMApplication.instance())
            loaded = true
        }
    }
}
