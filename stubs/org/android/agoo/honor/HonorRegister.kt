// Stand-in for the honor vendor push channel registrar: no vendor push here, registers nothing.
package org.android.agoo.honor

object HonorRegister {
    @JvmStatic
    fun register(context: android.content.Context) {}
}
