/*
 * Paths carry the ids: every call fills bookId, and the chapter call also fills chapterId. The
 * calls answer HttpResult, so callers check for Success before reading data.
 */
package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.data.book.BookDetail
import com.brirarix.reader.data.chapter.ChapterContent
import com.brirarix.reader.data.chapter.ChapterInfo
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import retrofit2.http.GET
import retrofit2.http.Path

/** The reader's and the listening screen's calls: a book, its chapters and their text. */
interface ReaderApi {
    @GET("api/v1/reader/book/{bookId}")
    suspend fun bookDetail(@Path("bookId") bookId: Int): HttpResult<BookDetail>

    /**
     * The book's chapter list; list order is what BookDownloader's start index and count slice.
     */
    @GET("api/v1/reader/book/{bookId}/chapters")
    suspend fun chapters(@Path("bookId") bookId: Int): HttpResult<List<ChapterInfo>>

    /**
     * One chapter's text by the chapterId taken from chapters(); the downloader writes its title
     * and content to a file.
     */
    @GET("api/v1/reader/book/{bookId}/chapter/{chapterId}")
    suspend fun chapter(@Path("bookId") bookId: Int, @Path("chapterId") chapterId: Int): HttpResult<ChapterContent>

    /** Other books for the listening screen's recommendations. */
    @GET("api/v1/reader/book/{bookId}/recommend")
    suspend fun recommend(@Path("bookId") bookId: Int): HttpResult<List<BookLibraryChildModel>>
}
