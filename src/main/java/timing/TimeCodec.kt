/*
 * Turns a time in milliseconds into its decimal string for storage.
 */
package timing

/** A time in ms as stored text. */
object TimeCodec {
    fun encode(time: Long): String = time.toString()
}
