/*
 * Holds the read-log row type, which converts into a book record for reopening.
 */
package readlog

import book.BookRecord

/** The read log: one row per book opened in the reader, the latest first. */
object ReadLogModel {
    /**
     * chapterIndex and readTime stay behind; the record carries only the book, its cover and the
     * last chapter's id and title.
     */
    data class ReadLogItem(
        val bookId: Int,
        val title: String,
        val author: String,
        val cover: String?,
        val chapterId: Int,
        val chapterIndex: Int,
        val chapterTitle: String,
        val readTime: Long,
    ) {
        /** The book to reopen at the chapter last read. */
        fun toBookRecord() = BookRecord(
            bookId = bookId, bookName = title, coverUrl = cover, author = author,
            lastChapterId = chapterId, lastChapterTitle = chapterTitle,
        )
    }
}
