// Part of the backend stand-in (see BackendServer): starts it on its own.
package backend

/** Starts the backend stand-in on port args[0] (default 8080) and serves until stopped. */
object BackendMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = BackendServer().start(args.firstOrNull()?.toInt() ?: 8080)
        println("Backend stand-in serving at ${server.url}")
        Thread.currentThread().join()
    }
}
