/*
 * Describes a library page as rows whose style selects the layout, with sections holding books and
 * tab rows holding child rows. Only the book model is a data class; the others compare by
 * identity. Their selectedIndex and books are vars and can be changed in place.
 */
package com.brirarix.reader.model.booklibrary

import book.BookRecord

/**
 * One row of a library page, drawn by its [style]: a section of books, a title, tabs of
 * [children] (one of them [selectedIndex]), or one [book] (the "checked" list).
 */
class BookLibraryItemModel(
    val style: String = "",
    val title: String? = null,
    val section: BookLibrarySectionModel? = null,
    val children: List<BookLibraryItemModel> = emptyList(),
    var selectedIndex: Int = 0,
    val book: BookLibraryChildModel? = null,
)

/**
 * A block of books under a title. [id] names it to the backend when its books are (re)loaded;
 * [moreLink] non-empty shows its "more", which opens [moreUrl].
 */
class BookLibrarySectionModel(
    val id: String = "",
    val title: String? = null,
    val moreLink: String? = null,
    val moreUrl: BookLibraryMoreUrlModel? = null,
    var books: List<BookLibraryChildModel> = emptyList(),
)

/** Where a "more" leads: the full leaderboard titled [title] of rank [filterParent]. */
class BookLibraryMoreUrlModel(val title: String? = null, val filterParent: Int? = null)

/** A book as lists show it. */
data class BookLibraryChildModel(
    val id: Int,
    val bookName: String = "",
    val coverUrl: String? = null,
    val author: String? = null,
    val intro: String? = null,
    val score: Double = 0.0,
    val tags: List<Tag> = emptyList(),
    val ext: Ext? = null,
    val rankInfo: RankInfo? = null,
) {
    data class Tag(val name: String)

    /** The highlight card's line; descStyle 1 is highlighted. */
    data class Ext(val desc: String? = null, val descStyle: Int? = null)

    /** A rank line; type 1 is highlighted. */
    data class RankInfo(val text: String? = null, val type: Int = 0)

    /**
     * Carries only the id, name, cover and author; BookRecord's other fields take their defaults.
     */
    fun toRecord(): BookRecord = BookRecord(bookId = id, bookName = bookName, coverUrl = coverUrl, author = author)

    /**
     * Gives the same record as toRecord.
     */
    fun toBook(): BookRecord = toRecord()
}
