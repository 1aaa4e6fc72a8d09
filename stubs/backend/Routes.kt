// Part of the backend stand-in (see BackendServer): the route sets it serves.
package backend

/** A set of routes: one object per group of calls, listed in [all]. */
fun interface Routes {
    fun install(server: BackendServer)

    companion object {
        val all: List<Routes> = listOf(
            // net: device accounts, files
            AccountRoutes,
            FileRoutes,

            // home: app update, VIP info
            HomeRoutes,

            // VIP purchase: orders (created unpaid), withdrawals, refund page
            VipRoutes,

            // library, leaderboards, categories
            LibraryRoutes,

            // login: SMS code, phone sign-in, profile, reading preferences
            LoginRoutes,

            // reader and listening: books, chapters, recommendations
            ReaderRoutes,

            // search: suggestions, results, recommended books and tags
            SearchRoutes,

            // settings: account and security, phone binding, feedback, privacy strategy
            SettingRoutes,
        )
    }
}
