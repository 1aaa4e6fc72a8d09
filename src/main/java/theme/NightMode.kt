/*
 * Reads and sets the user's light or dark choice. The choice is saved in the KV store and applied
 * app-wide through AppCompat's default night mode.
 */
package theme

import androidx.appcompat.app.AppCompatDelegate
import storage.KvStore

/** The app's night mode, the user's theme choice (theme_mode, read by ThemeSettings). */
object NightMode {
    fun isNightMode(): Boolean = ThemeSettings.mode == ThemeMode.DARK

    fun setNightMode(night: Boolean) {
        // The enum name is stored so that ThemeSettings can read it back with valueOf.
        KvStore.mmkv.putString("theme_mode", (if (night) ThemeMode.DARK else ThemeMode.LIGHT).name)
        AppCompatDelegate.setDefaultNightMode(
            if (night) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
