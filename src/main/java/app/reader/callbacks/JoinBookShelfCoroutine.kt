/*
 * Saves the book to the shelf repository with the "reader_top" source, the current time, and an
 * empty author when none is given. It then marks the join button as added.
 */
package app.reader.callbacks

import book.BookRecord
import com.brirarix.reader.broswer.view.ReadMenu
import shelf.ShelfBookEntity
import shelf.ShelfRepository

suspend fun ReadMenu.joinBookShelf(book: BookRecord) {
    ShelfRepository.addToShelf(
        ShelfBookEntity(
            book.bookName,
            book.coverUrl,
            book.author ?: "",
            book.bookId,
            System.currentTimeMillis(),
            book.chapterCount,
            book.wordCount
        ),
        "reader_top"
    )
    // This matches the in-shelf state set by shelfStateUpdateCoroutine: same label, disabled, no
    // click listener.
    with(binding.joinShelfButton) {
        text = "已加书架"
        isEnabled = false
        setOnClickListener(null)
    }
}
