/*
 * Both the dialog's VIP path and its video path call startDownload, and the dialog reads
 * isDownloading to refuse a second request. The chapter list comes from readerApi and is sliced by
 * index and count. Chapters are then fetched one at a time and each is written as its title line
 * followed by its content. chapterIndexOf maps a chapter id to that index so a download can start
 * after the chapter being read.
 */
package app.download

import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.KMApplication
import java.io.File

/**
 * Downloads a book's chapters for offline reading, one download at a time, into
 * files/books/<bookId>/<chapterId>.txt.
 */
object BookDownloader {
    @Volatile
    var isDownloading = false
        private set

    /** Downloads [count] chapters from index [startChapter] (to the end by default); returns how many. */
    suspend fun startDownload(bookId: Int, startChapter: Int, count: Int = Int.MAX_VALUE): Int {
        // Returns 0 at once while another download holds the flag; only this method sets it, and
        // it is volatile so other threads see the change.
        if (isDownloading) return 0
        isDownloading = true
        try {
            val api = ApiServiceProvider.readerApi()
            // A failed list call returns 0; the finally below still clears the flag.
            val chapters = (api.chapters(bookId) as? HttpResult.Success)?.data ?: return 0
            var done = 0
            // E.g. 10 chapters, start 5, count 3 fetch indexes 5, 6 and 7; a start at or past the
            // end fetches none.
            for (info in chapters.drop(startChapter).take(count)) {
                // The first failed chapter stops the loop; files already written stay, and done
                // counts only those.
                val chapter = api.chapter(bookId, info.chapterId) as? HttpResult.Success ?: break
                val file = File(KMApplication.instance().filesDir, "books/$bookId/${info.chapterId}.txt")
                file.parentFile?.mkdirs()
                // writeText replaces any earlier file for the same chapter.
                file.writeText(chapter.data.title + "\n" + chapter.data.content)
                done++
            }
            return done
        } finally {
            isDownloading = false
        }
    }

    /** The index of chapter [chapterId] of the book (-1 when unknown). */
    suspend fun chapterIndexOf(bookId: Int, chapterId: Int): Int {
        val chapters = (ApiServiceProvider.readerApi().chapters(bookId) as? HttpResult.Success)?.data.orEmpty()
        // Also -1 when the chapter list call fails, since orEmpty gives an empty list.
        return chapters.indexOfFirst { it.chapterId == chapterId }
    }
}
