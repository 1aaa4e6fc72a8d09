package reading

/**
 * Today's reading time in milliseconds.
 */
object ReadTimeRecorder {
    var dailyReadTime: Long = 0L
}
