// Stand-in for the vivo vendor push channel registrar: no vendor push here, registers nothing.
package org.android.agoo.vivo

object VivoRegister {
    @JvmStatic
    fun register(context: android.content.Context) {}
}
