/*
 * Global build switches that can change at run time, apart from apiVersion, a compile-time
 * constant inlined wherever it is used.
 */
package config

object AppConfig {
    var isDebug = false

    /** Ads are on in this build; with false, AdSdkManager.init applies nothing. */
    var IS_INIT_AD = true

    /** The paid VIP is on in this build. */
    var IS_CHARGEABLE = true

    /** The version of the backend API this build speaks. */
    const val apiVersion = 1
}
