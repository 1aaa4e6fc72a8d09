// Part of the backend stand-in (see BackendServer): accounts.
package backend

import backend.BackendServer.Companion.ok

object AccountRoutes : Routes {
    override fun install(server: BackendServer) {
        val data = server.data
        // The anonymous account of a device: the same udid always gets the same account; without
        // one, each call makes a new account.
        server.route("POST", "api/v1/user/register") { req ->
            val udid = req.param("udid").orEmpty()
            val user = synchronized(data) {
                data.users.firstOrNull { udid.isNotEmpty() && it.udid == udid }
                    ?: data.newUser(udid).also { data.users += it }
            }
            ok(mapOf("userId" to user.userId))
        }
    }
}
