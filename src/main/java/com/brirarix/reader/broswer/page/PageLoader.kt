/*
 * PageLoader holds the shown chapter's pages and page index. Both chapter checks ask the view
 * model and report false while it is null. PageFactory's hasNext looks for a later page within the
 * chapter before asking about the next one.
 */
package com.brirarix.reader.broswer.page

import com.brirarix.reader.broswer.ui.data.BookReaderViewModel

/** The pages of the chapter shown and which one is shown. */
class PageLoader {
    var viewModel: BookReaderViewModel? = null
    var pages: List<TextPage> = emptyList()
    var pageIndex = 0

    /** Whether a chapter comes before this one (the chapter's own earlier pages are [pageIndex] > 0). */
    fun hasPrev(): Boolean = viewModel?.hasPrevChapter() == true

    /**
     * An index outside the pages gives null instead of throwing.
     */
    fun page(index: Int): TextPage? = pages.getOrNull(index)
}

/** Answers which pages surround the shown one. */
class PageFactory(val pageLoader: PageLoader) {
    /** A later page: in this chapter or the next one. */
    fun hasNext(): Boolean =
        pageLoader.pageIndex < pageLoader.pages.size - 1 || pageLoader.viewModel?.hasNextChapter() == true
}
