package com.brirarix.reader.ui.search.recommend.component

import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.ui.search.recommend.adapter.RecommendBookAdapter

/**
 * The book listener ViewFactory 7 builds a RecommendBookAdapter with; it reaches no screen, so a
 * tap does nothing. SearchRecommendBookComponent's own listener (the fuller one) opens the book.
 */
class BookComponentListener : RecommendBookAdapter.OnBookClickListener {
    override fun onBookClick(book: BookLibraryChildModel) = Unit
}
