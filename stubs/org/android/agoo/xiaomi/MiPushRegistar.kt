// Stand-in for the xiaomi vendor push channel registrar: no vendor push here, registers nothing.
package org.android.agoo.xiaomi

object MiPushRegistar {
    @JvmStatic
    fun register(context: android.content.Context, appId: String, appKey: String, checkManifest: Boolean) {}
}
