/*
 * A mutable global, false unless it is set at run time.
 */
package log

/** Whether logs go through the remote-log SDK (TLog) rather than android.util.Log. */
object LogConfig {
    var useTLog = false
}
