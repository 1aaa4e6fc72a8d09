/*
 * An OkHttp Dns that passes every lookup straight to the system resolver.
 */
package update

import okhttp3.Dns
import java.net.InetAddress

/**
 * Host lookup for update downloads: the system resolver.
 */
object UpdateService : Dns {
    override fun lookup(hostname: String): List<InetAddress> = Dns.SYSTEM.lookup(hostname)
}
