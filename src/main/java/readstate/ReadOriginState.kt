/*
 * start records the origin, then either keeps a ready session on the same book and chapter, or
 * clears everything, stops playback and refetches. The refetch gets the book detail, the chapter
 * list and then the chapter's text, on the main thread. loadChapter fills in the text, marks the
 * session ready and tells the player. The LiveData fields carry the book and the chapter to
 * observers.
 */
package readstate

import androidx.lifecycle.MutableLiveData
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.data.book.BookDetail
import com.brirarix.reader.data.chapter.ChapterContent
import com.brirarix.reader.data.chapter.ChapterInfo
import coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ttsplayer.TtsManager

/**
 * The listening session: the book being read aloud, its chapters, the chapter's text and the
 * read position in it. [active] is the read-origin flag: set while the listening screen leads.
 */
object ReadOriginState {
    var bookDetail: BookDetail? = null
    val book: BookDetail? get() = bookDetail

    /** Where listening was started from (e.g. "reader_bottom"). */
    var origin: String? = null
    var active = false
    var chapters: List<ChapterInfo> = emptyList()
    var chapterId = 0
    var chapterText = ""
    var position = 0
    var isReady = false

    /** The chapter whose text is loaded (null while none). */
    val chapter = MutableLiveData<ChapterContent?>()
    val bookLive = MutableLiveData<BookDetail?>()

    /** Starts a session on [bookId] at [chapterId] / [position]; the same book and chapter keep theirs. */
    fun start(bookId: Int, chapterId: Int, position: Int, origin: String) {
        this.origin = origin
        active = true
        // Starting the same ready book and chapter again changes only origin and active.
        if (bookDetail?.id == bookId && this.chapterId == chapterId && isReady) return
        TtsManager.stop("new_book")
        isReady = false
        bookDetail = null
        bookLive.value = null
        chapter.value = null
        chapterText = ""
        chapters = emptyList()
        this.chapterId = chapterId
        this.position = position
        // Runs on Main, so the LiveData values can be set directly.
        AppScope.launch(Dispatchers.Main) {
            val api = ApiServiceProvider.readerApi()
            (api.bookDetail(bookId) as? HttpResult.Success)?.let {
                bookDetail = it.data
                bookLive.value = it.data
            }
            (api.chapters(bookId) as? HttpResult.Success)?.let { chapters = it.data }
            // A chapter id of 0 means the first chapter in the list; with an empty list it stays
            // 0.
            if (this@ReadOriginState.chapterId == 0) this@ReadOriginState.chapterId = chapters.firstOrNull()?.chapterId ?: 0
            // If the detail request failed, bookDetail is null and loadChapter returns without
            // loading, leaving the session not ready.
            loadChapter(this@ReadOriginState.chapterId)
        }
    }

    /** Fetches chapter [chapterId]'s text; playing goes on there once it is in. */
    fun loadChapter(chapterId: Int) {
        val bookId = bookDetail?.id ?: return
        AppScope.launch(Dispatchers.Main) {
            val result = ApiServiceProvider.readerApi().chapter(bookId, chapterId)
            // A result for a chapter that is no longer current is dropped, so a slow earlier
            // request cannot overwrite a later one.
            if (result is HttpResult.Success && this@ReadOriginState.chapterId == chapterId) {
                chapterText = result.data.content
                isReady = true
                chapter.value = result.data
                TtsManager.onChapterReady()
            }
        }
    }

    /**
     * A chapter not found in the list counts as index 0.
     */
    fun chapterIndex(): Int = chapters.indexOfFirst { it.chapterId == chapterId }.coerceAtLeast(0)

    /**
     * On the last chapter, or with no chapters, the index runs past the end and the result is
     * null.
     */
    fun nextChapterId(): Int? = chapters.getOrNull(chapters.indexOfFirst { it.chapterId == chapterId } + 1)?.chapterId
}
