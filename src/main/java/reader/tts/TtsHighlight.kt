/*
 * Mutable book, chapter and start–end positions, each -1 until set.
 */
package reader.tts

data class TtsHighlight(
    var bookId: Int = -1,
    var chapId: Int = -1,
    var start: Int = -1,
    var end: Int = -1,
)
