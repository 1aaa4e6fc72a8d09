/*
 * The last fetched config sits in a plain mutable property; the download dialog treats null the
 * same as selfLogin other than 1.
 */
package app.remoteconfig

/** The remote app config; [selfLogin] 1 means the app signs users in itself (no VIP offer). */
data class ConfigInfo(val selfLogin: Int = 0)

/** The remote config as last fetched; null while none was. */
object ConfigStore {
    var configInfo: ConfigInfo? = null
}
