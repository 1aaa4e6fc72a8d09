/*
 * The two theme choices; their names are the values stored in the KV store.
 */
package theme

enum class ThemeMode { LIGHT, DARK }
