/*
 * A mutable process-wide flag that defaults to enabled.
 */
package boot

object BootFlags {
    /** The APM (HA) SDK starts with the other consent-gated SDKs. */
    var haEnabled = true
}
