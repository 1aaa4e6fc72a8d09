/*
 * Opens one SQLite file with two tables, read_log and shelf, each keyed by book_id so that a book
 * has at most one row in each. The helper is cached per application object through instance, and
 * it hands out a single ReadLogDao built on first use.
 */
package com.brirarix.reader.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.brirarix.reader.KMApplication

/** The app's local database: the read log and the bookshelf. */
class BriraRixDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "brirarix.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE read_log (book_id INTEGER PRIMARY KEY, title TEXT NOT NULL, author TEXT NOT NULL, " +
                "cover TEXT, chapter_id INTEGER NOT NULL, chapter_index INTEGER NOT NULL, chapter_title TEXT NOT NULL, " +
                "read_time INTEGER NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE shelf (book_id INTEGER PRIMARY KEY, book_name TEXT NOT NULL, cover TEXT, author TEXT NOT NULL, " +
                "add_time INTEGER NOT NULL, chapter_count INTEGER NOT NULL, word_count INTEGER NOT NULL, source TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * One dao per helper, shared by every caller of readLogDao.
     */
    private val readLogDao by lazy { ReadLogDao(this) }

    fun readLogDao(): ReadLogDao = readLogDao

    companion object {
        @Volatile
        private var opened: Pair<Context, BriraRixDatabase>? = null

        /** The database of the running application, opened on first use. */
        val instance: BriraRixDatabase
            get() {
                val app = KMApplication.instance()
                // Reused only while the cached helper belongs to the same application object;
                // otherwise a new helper is opened and cached.
                opened?.let { if (it.first === app) return it.second }
                return BriraRixDatabase(app).also { opened = app to it }
            }
    }
}
