/*
 * Reads the stored theme name back as a ThemeMode.
 */
package theme

import storage.KvStore

/**
 * The theme the user chose, kept under KV theme_mode (LIGHT when unset).
 */
object ThemeSettings {
    val mode: ThemeMode
        get() = ThemeMode.valueOf(KvStore.mmkv.getString("theme_mode", null) ?: ThemeMode.LIGHT.name)
}
