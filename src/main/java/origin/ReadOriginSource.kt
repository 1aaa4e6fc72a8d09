/*
 * Plain constants with no fields; a caller passes one when launching the reader, as a search
 * result does.
 */
package origin

/** Where a book was opened from; the reader records it with the read session. */
enum class ReadOriginSource {
    BOOK_LIBRARY,
    BOOKSHELF,
    SEARCH_RESULT,
    BOOK_HISTORY,
    BOOK_RANK_LANDING_PAGE,
    TTS_RECOMMEND,
    TTS_READ_ORIGIN,
}
