/*
 * load reads the stored font size and one background index, which picks both the text colour and
 * the background from the two parallel arrays. save writes both keys and returns what load gives
 * back.
 */
package readerevent

import storage.KvStore

/** How the reader draws text: font size (sp), text and page colours, line spacing (times the size). */
data class ReaderStyle(
    val fontSize: Int = DEFAULT_FONT_SIZE,
    val textColor: Int = TEXT_COLORS[0],
    val backgroundColor: Int = BACKGROUNDS[0],
    val lineSpacing: Float = 1.6f,
) {
    companion object {
        const val DEFAULT_FONT_SIZE = 18
        val BACKGROUNDS = intArrayOf(0xFFF5F1E8.toInt(), 0xFFE3EDCD.toInt(), 0xFFFFFFFF.toInt(), 0xFF1E1E1E.toInt())
        val TEXT_COLORS = intArrayOf(0xFF333333.toInt(), 0xFF2B3A1E.toInt(), 0xFF222222.toInt(), 0xFF9E9E9E.toInt())

        /** The style kept in the store ("reader_font_size", "reader_background"). */
        fun load(): ReaderStyle {
            // An out-of-range stored index is clamped: 7 becomes 3 and -2 becomes 0.
            val bg = KvStore.mmkv.getInt("reader_background", 0).coerceIn(0, BACKGROUNDS.size - 1)
            return ReaderStyle(KvStore.mmkv.getInt("reader_font_size", DEFAULT_FONT_SIZE), TEXT_COLORS[bg], BACKGROUNDS[bg])
        }

        fun save(fontSize: Int, background: Int): ReaderStyle {
            KvStore.mmkv.putInt("reader_font_size", fontSize)
            KvStore.mmkv.putInt("reader_background", background)
            // Returning load() makes the result match what was stored, including a clamped index.
            return load()
        }
    }
}
