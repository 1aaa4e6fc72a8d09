/*
 * Its scene property is the constant's own name, such as HOME_POPUP.
 */
package pay

/** Where a purchase started. */
enum class PayScene {
    HOME_POPUP,
    TTS_UNLOCK,
    SHELF_BANNER,
    READER_FLOAT,
    READER_DOWNLOAD,
    ME_BANNER;

    /** The scene as the order API takes it. */
    val scene: String get() = name
}
