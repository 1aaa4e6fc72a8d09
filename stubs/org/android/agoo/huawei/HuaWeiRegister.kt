// Stand-in for the huawei vendor push channel registrar: no vendor push here, registers nothing.
package org.android.agoo.huawei

object HuaWeiRegister {
    @JvmStatic
    fun register(application: android.app.Application) {}
}
