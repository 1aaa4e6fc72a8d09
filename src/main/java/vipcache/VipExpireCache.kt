/*
 * A process-wide, mutable holder for the VIP expiry; -1 means it has not been read yet.
 */
package vipcache

/** The VIP expiry time read from the store ("vip_expire_time"); -1 until it is read. */
object VipExpireCache {
    var expireTime: Long = -1L
}
