package com.brirarix.reader.model.search

import com.brirarix.reader.model.bookcategory.BookCategoryItemModel
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel

/**
 * The recommended books of the search page: the header book [name], the ranked [list] and the
 * leaderboard it comes from ([rankInfo]; null for an unranked block).
 */
data class BookSearchAgentBookModel(
    val name: String = "",
    val list: List<BookLibraryChildModel>? = null,
    val rankInfo: RankInfo? = null,
) {
    /** A leaderboard: its [title] and [rankType] (the rank's id). */
    data class RankInfo(val title: String = "", val rankType: Int = 0)
}

/** What the search page recommends: a block of books and category tags. */
data class SearchRecommendModel(
    val books: BookSearchAgentBookModel? = null,
    val tags: List<BookCategoryItemModel> = emptyList(),
)

/** A suggestion while typing: a [word] to search, with the [book] when it is a book's title. */
data class SearchSuggestionModel(val word: String = "", val book: BookLibraryChildModel? = null)

/** A category tag above the results: its [id], [name] and [icon] (an image URL, may be null). */
data class BookSearchResultTagItemModel(val id: Int = 0, val name: String = "", val icon: String? = null)

/** One page of results; [tags] are the categories whose name matches the keyword. */
data class SearchResultPage(
    val list: List<BookLibraryChildModel> = emptyList(),
    val tags: List<BookSearchResultTagItemModel> = emptyList(),
)
