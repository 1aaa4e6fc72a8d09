// Stand-in for the oppo vendor push channel registrar: no vendor push here, registers nothing.
package org.android.agoo.oppo

object OppoRegister {
    @JvmStatic
    fun register(context: android.content.Context, appKey: String, appSecret: String) {}
}
