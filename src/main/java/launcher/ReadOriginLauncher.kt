/*
 * Builds the reader intent from the book id, its last chapter id and the origin's enum name; the
 * reader reads them back through these extra keys.
 */
package launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import book.BookRecord
import com.brirarix.reader.broswer.ui.BookReaderActivity
import origin.ReadOriginSource

/** Opens a book in the reader ([BookReaderActivity]), noting where it was opened from. */
object ReadOriginLauncher {
    const val EXTRA_BOOK_ID = "book_id"
    const val EXTRA_CHAPTER_ID = "chapter_id"
    const val EXTRA_SOURCE = "source"

    fun launch(context: Context, record: BookRecord, source: ReadOriginSource) {
        val intent = Intent(context, BookReaderActivity::class.java)
            .putExtra(EXTRA_BOOK_ID, record.id())
            .putExtra(EXTRA_CHAPTER_ID, record.lastChapterId)
            .putExtra(EXTRA_SOURCE, source.name)
        // Starting an activity from a non-activity context needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The record holds only the book id, so the chapter extra gets BookRecord's default
     * lastChapterId.
     */
    fun launch(context: Context, bookId: Int, source: ReadOriginSource) =
        launch(context, BookRecord(bookId = bookId), source)
}
