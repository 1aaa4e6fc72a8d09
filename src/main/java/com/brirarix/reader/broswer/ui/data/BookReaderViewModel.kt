/*
 * Holds the reader's state for one book and drives it. load fetches the book detail and chapter
 * list from the reader API, then openChapter fetches a chapter's text, publishes it through
 * chapterContent and logs the read to the local database. The shown chapter is tracked by id, and
 * chapterIndex turns it back into the list position that the chapter buttons and page turns step
 * from. Style changes go through ReaderStyle.save and out through the style LiveData. Network
 * failures put their message in error and leave the earlier state as it was.
 */
package com.brirarix.reader.broswer.ui.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiServiceProvider
import book.BookRecord
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.data.book.BookDetail
import com.brirarix.reader.data.chapter.ChapterContent
import com.brirarix.reader.data.chapter.ChapterInfo
import com.brirarix.reader.db.BriraRixDatabase
import event.ReaderEvent
import kotlinx.coroutines.launch
import reader.tts.TtsHighlight
import readerevent.ReaderStyle
import readlog.ReadLogModel
import readstate.ReadOriginState
import ttsplayer.TtsManager

/**
 * The reader's state: the book, its chapters, the chapter shown (from the backend), the page
 * within it, the style and the read-aloud highlight.
 */
class BookReaderViewModel : ViewModel() {
    var bookDetail: BookDetail? = null
        private set
    var book: BookRecord? = null
        private set
    var chapters: List<ChapterInfo> = emptyList()
        private set

    /** The chapter shown; [openAtEnd] tells the page loader to start at its last page. */
    val chapterContent = MutableLiveData<ChapterContent?>()
    var openAtEnd = false
    var chapterId = 0
        private set

    /** The page of the chapter shown and where its text starts. */
    var pageIndex = 0
    var pageStart = 0

    val style = MutableLiveData(ReaderStyle.load())
    val ttsHighlight = MutableLiveData<TtsHighlight?>(null)
    val menuEvent = MutableLiveData<ReaderEvent>()
    val error = MutableLiveData<String?>()
    var source: String = ""
    var traceId: String? = null

    /**
     * Position of the shown chapter in chapters. Before any chapter opens, or when its id is
     * missing from the list, this is 0 rather than -1.
     */
    fun chapterIndex(): Int = chapters.indexOfFirst { it.chapterId == chapterId }.coerceAtLeast(0)

    /** The page shown, counted over the book (chapter and page), for the page timeout. */
    fun currentPageIndex(): Int = chapterIndex() * 10_000 + pageIndex

    /** Where in the chapter's text the shown page starts. */
    fun readProgress(): Int = pageStart

    fun payExtra(): String? = book?.bookId?.toString()

    fun canListen(): Boolean = bookDetail != null

    /**
     * With no chapters, chapterIndex is 0 and size - 1 is -1, so this is false.
     */
    fun hasNextChapter(): Boolean = chapterIndex() < chapters.size - 1

    fun hasPrevChapter(): Boolean = chapterIndex() > 0

    /** Loads the book and opens [startChapterId] (0: the first chapter); the read log records it. */
    fun load(bookId: Int, startChapterId: Int, source: String) {
        this.source = source
        viewModelScope.launch {
            val api = ApiServiceProvider.readerApi()
            val detail = api.bookDetail(bookId)
            if (detail !is HttpResult.Success) {
                error.value = (detail as HttpResult.Failure).message
                return@launch
            }
            bookDetail = detail.data
            book = detail.data.toRecord()
            (api.chapters(bookId) as? HttpResult.Success)?.let { chapters = it.data }
            // Falls back to the first chapter when no chapter has startChapterId.
            val first = chapters.firstOrNull { it.chapterId == startChapterId } ?: chapters.firstOrNull()
            if (first == null) {
                error.value = "没有章节"
                return@launch
            }
            // openChapter takes a list position, so this relies on each chapter's index matching
            // its place in the list.
            openChapter(first.index, false)
        }
    }

    /** Shows chapter [index] from its first page, or its last with [atEnd]. */
    fun openChapter(index: Int, atEnd: Boolean) {
        // Returns without effect for a position outside the list, or before the book detail has
        // loaded.
        val info = chapters.getOrNull(index) ?: return
        val detail = bookDetail ?: return
        viewModelScope.launch {
            val result = ApiServiceProvider.readerApi().chapter(detail.id, info.chapterId)
            if (result !is HttpResult.Success) {
                error.value = (result as HttpResult.Failure).message
                return@launch
            }
            // chapterId and openAtEnd are set before chapterContent, so an observer of
            // chapterContent already sees the new chapter and its direction. On failure all three
            // stay as before.
            chapterId = info.chapterId
            openAtEnd = atEnd
            chapterContent.value = result.data
            // Writes one read-log row per book, replaced with this chapter and the current time.
            BriraRixDatabase.instance.readLogDao().save(
                ReadLogModel.ReadLogItem(
                    detail.id, detail.name, detail.author, detail.cover, info.chapterId, info.index,
                    info.title, System.currentTimeMillis()
                )
            )
        }
    }

    /** Highlights the sentence read aloud from [index] of the chapter text; -1 clears it. */
    fun updateTtsIndex(index: Int) {
        // The highlight uses ReadOriginState's chapter text and id, not chapterContent.
        val text = ReadOriginState.chapterText
        if (index < 0 || index >= text.length) {
            ttsHighlight.value = null
            return
        }
        // The sentence end comes from TtsManager.sentenceEnd. With no book loaded, the book id is
        // -1.
        ttsHighlight.value = TtsHighlight(bookDetail?.id ?: -1, ReadOriginState.chapterId, index, TtsManager.sentenceEnd(text, index))
    }

    /** Resets the reading controls: font size and page colour go back to their defaults. */
    fun reset() {
        style.value = ReaderStyle.save(ReaderStyle.DEFAULT_FONT_SIZE, 0)
    }

    fun changeStyle(fontSize: Int, background: Int) {
        // Font size is clamped to 12–32, so 40 becomes 32; the background index is passed on as
        // given.
        style.value = ReaderStyle.save(fontSize.coerceIn(12, 32), background)
    }

    /**
     * A colour not found in BACKGROUNDS, or a missing style, falls back to index 0.
     */
    fun backgroundIndex(): Int = ReaderStyle.BACKGROUNDS.indexOf(style.value?.backgroundColor ?: 0).coerceAtLeast(0)
}
