package book

/**
 * A book as the app passes it around (shelf, history, search, reader). [bookUuid] is the id as
 * text, which the TTS screen keeps; [lastChapterId] is the chapter to reopen (0 = the first).
 */
data class BookRecord(
    var bookId: Int = 0,
    var bookName: String = "",
    var coverUrl: String? = null,
    var author: String? = null,
    var chapterCount: Int = 0,
    var wordCount: Int = 0,
    var bookUuid: String? = null,
    var lastChapterId: Int = 0,
    var lastChapterTitle: String? = null,
) {
    /** The book id, taken from [bookUuid] when only that is set. */
    fun id(): Int = if (bookId != 0) bookId else bookUuid?.toIntOrNull() ?: 0
}
