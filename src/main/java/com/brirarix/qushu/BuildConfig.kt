/*
 * Read through a getter, so it always mirrors AppConfig at access time.
 */
package com.brirarix.qushu

import config.AppConfig

/** Build flags under the build's own name; IS_CHARGEABLE is AppConfig's flag. */
object BuildConfig {
    val IS_CHARGEABLE: Boolean get() = AppConfig.IS_CHARGEABLE
}
