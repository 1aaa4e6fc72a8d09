/*
 * Fetches a library page by key and fills section book lists on demand, writing results into the
 * section objects passed in.
 */
package com.brirarix.reader.ui.booklibrary

import api.ApiServiceProvider
import api.orThrow
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel

/** The sections of library page [key] and the books of its tab sections, from the backend. */
class BookLibraryRepository(val key: String) {
    private val api get() = ApiServiceProvider.libraryApi()

    suspend fun loadPage(): List<BookLibraryItemModel> = api.libraryPage(key).orThrow()

    /** Fills a tag's section the first time it is picked. */
    suspend fun updateSection(section: BookLibrarySectionModel) {
        // An empty list counts as not loaded, so a section the backend returns empty is requested
        // again on every pick.
        if (section.books.isEmpty()) reloadSection(section)
    }

    /** Loads the section's books again. */
    suspend fun reloadSection(section: BookLibrarySectionModel) {
        // A failure throws before the assignment and leaves the old books.
        section.books = api.sectionBooks(section.id).orThrow()
    }
}
