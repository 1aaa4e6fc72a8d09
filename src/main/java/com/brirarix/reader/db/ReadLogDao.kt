/*
 * Reads, writes and deletes read_log rows on the IO dispatcher, going through the database helper
 * on each call. Saving replaces the book's earlier row and then signals the shelf refresh flow.
 */
package com.brirarix.reader.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import readlog.ReadLogModel.ReadLogItem

/** The read log's table: one row per book, replaced each time the book is read. */
class ReadLogDao(private val db: BriraRixDatabase) {

    /** All logs, the most recently read first. */
    suspend fun getAll(): List<ReadLogItem> = withContext(Dispatchers.IO) {
        // A null column list returns every column in table order, so cursor positions 0–7 follow
        // the CREATE TABLE order. use closes the cursor even on failure.
        db.readableDatabase.query("read_log", null, null, null, null, null, "read_time DESC").use { cursor ->
            val list = ArrayList<ReadLogItem>()
            while (cursor.moveToNext()) {
                list += ReadLogItem(
                    cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getInt(5), cursor.getString(6), cursor.getLong(7)
                )
            }
            list
        }
    }

    suspend fun save(item: ReadLogItem) = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put("book_id", item.bookId)
            put("title", item.title)
            put("author", item.author)
            put("cover", item.cover)
            put("chapter_id", item.chapterId)
            put("chapter_index", item.chapterIndex)
            put("chapter_title", item.chapterTitle)
            put("read_time", item.readTime)
        }
        // book_id is the primary key, so a second save for the same book replaces its row.
        db.writableDatabase.insertWithOnConflict("read_log", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        // tryEmit does not suspend, and it runs only after the row is written.
        events.ShelfEvents.Flows.shelfRefreshFlow.tryEmit(Unit)
        // Makes the function return Unit rather than the inserted row id.
        Unit
    }

    suspend fun delete(bookIds: List<Int>) = withContext(Dispatchers.IO) {
        // Issues one delete per id, so an empty list deletes nothing.
        for (id in bookIds) db.writableDatabase.delete("read_log", "book_id = ?", arrayOf(id.toString()))
    }
}
