/*
 * Reads and writes the shelf table on the IO dispatcher. Adding inserts or replaces a row, then
 * signals the shelf flow. Lookups map cursor rows into entities, newest first. Removal deletes
 * rows and, when asked, each book's folder under the app's files directory.
 */
package shelf

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.brirarix.reader.db.BriraRixDatabase
import events.ShelfEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The bookshelf, kept in the app's database; the shelf page lists [allBooks]. */
object ShelfRepository {

    /**
     * Columns are read by position: 0 for the id, then 1 to 6 for name, cover, author, add time,
     * chapter count and word count. This relies on the table's column order.
     */
    private fun read(where: String?, args: Array<String>?): List<ShelfBookEntity> =
        BriraRixDatabase.instance.readableDatabase
            .query("shelf", null, where, args, null, null, "add_time DESC").use { c ->
                val list = ArrayList<ShelfBookEntity>()
                while (c.moveToNext()) {
                    list += ShelfBookEntity(
                        c.getString(1), c.getString(2), c.getString(3), c.getInt(0),
                        c.getLong(4), c.getInt(5), c.getInt(6)
                    )
                }
                list
            }

    /** Puts the book on the shelf (again: its add time moves to now); [source] names the control. */
    suspend fun addToShelf(book: ShelfBookEntity, source: String) = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put("book_id", book.bookId)
            put("book_name", book.bookName)
            put("cover", book.coverUrl)
            put("author", book.author)
            // The time stored is the entity's addTime, so a re-added book moves only when the
            // caller passes a new time.
            put("add_time", book.addTime)
            put("chapter_count", book.chapterCount)
            put("word_count", book.wordCount)
            put("source", source)
        }
        BriraRixDatabase.instance.writableDatabase
            .insertWithOnConflict("shelf", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        ShelfEvents.Flows.shelfUpdateFlow.tryEmit(Unit)
        // Returns Unit rather than the insert's row id.
        Unit
    }

    /** The shelf rows of the book [bookId]: empty when it is not on the shelf. */
    suspend fun findBooks(bookId: Int): List<ShelfBookEntity> = withContext(Dispatchers.IO) {
        read("book_id = ?", arrayOf(bookId.toString()))
    }

    /** The whole shelf, the latest added first. */
    suspend fun allBooks(): List<ShelfBookEntity> = withContext(Dispatchers.IO) { read(null, null) }

    /** Takes the books off the shelf; with [deleteLocal] their downloaded chapters go too. */
    suspend fun removeBooks(bookIds: List<Int>, deleteLocal: Boolean) = withContext(Dispatchers.IO) {
        val db = BriraRixDatabase.instance.writableDatabase
        for (id in bookIds) {
            db.delete("shelf", "book_id = ?", arrayOf(id.toString()))
            // Each book is deleted in its own call, with no transaction, and the result of the
            // folder delete is not checked.
            if (deleteLocal) java.io.File(com.brirarix.reader.KMApplication.instance().filesDir, "books/$id").deleteRecursively()
        }
    }
}
