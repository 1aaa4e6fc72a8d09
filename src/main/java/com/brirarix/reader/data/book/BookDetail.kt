/*
 * Holds the backend's book info and converts it into the BookRecord shape, with the numeric id
 * also used as the record's uuid string.
 */
package com.brirarix.reader.data.book

import book.BookRecord

/** A book's info as the backend gives it to the reader and the listening screen. */
data class BookDetail(
    val id: Int,
    val name: String,
    val author: String,
    val cover: String?,
    val wordCount: Int,
    val chapterCount: Int,
) {
    fun toRecord() = BookRecord(
        bookId = id, bookName = name, coverUrl = cover, author = author,
        chapterCount = chapterCount, wordCount = wordCount, bookUuid = id.toString(),
    )
}
