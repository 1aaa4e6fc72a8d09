/*
 * Holds the shelf tab's state as flows for its pages. loadBooks reads the read log first and joins
 * each shelf book to its log by id to get the last chapter. Refreshes and deletes run in
 * viewModelScope and republish the lists. Deleting logs reloads only the log, while removing books
 * reloads both lists through loadBooks. The two click handlers reach the HomeViewModel and the VIP
 * purchase screen through the given activity.
 */
package com.brirarix.reader.ui.bookshelf

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import book.BookRecord
import com.brirarix.reader.db.BriraRixDatabase
import com.brirarix.reader.ui.home.HomeViewModel
import com.brirarix.reader.vip.VipBuyActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pay.PayParams
import pay.PayScene
import readlog.ReadLogModel.ReadLogItem
import shelf.ShelfRepository

/**
 * The shelf tab's data, shared by its pages through the activity: the shelf's books (each with the
 * chapter last read, from the read log), the read log, and whether the shelf is in edit mode.
 */
class BookshelfViewModel : ViewModel() {
    private val books = MutableStateFlow<List<BookRecord>>(emptyList())
    /**
     * A read-only view of books, so only this class publishes shelf lists.
     */
    val bookListState: StateFlow<List<BookRecord>> = books

    private val logs = MutableStateFlow<List<ReadLogItem>>(emptyList())
    val readLogState: StateFlow<List<ReadLogItem>> = logs

    /** The read log as last loaded, the latest first. */
    val readLogs: List<ReadLogItem> get() = logs.value

    val editMode = MutableLiveData(false)

    fun setEditMode(edit: Boolean) {
        editMode.value = edit
    }

    fun refresh() {
        viewModelScope.launch { loadBooks() }
    }

    private suspend fun loadBooks() {
        // Loading the books also republishes the read log, since loadData writes logs. If one book
        // has two logs, associateBy keeps the last one in list order.
        val read = loadData().associateBy { it.bookId }
        books.value = ShelfRepository.allBooks().map {
            val log = read[it.bookId]
            // A book with no log gets chapter id 0 and a null chapter title.
            BookRecord(
                bookId = it.bookId, bookName = it.bookName, coverUrl = it.coverUrl, author = it.author,
                chapterCount = it.chapterCount, wordCount = it.wordCount,
                lastChapterId = log?.chapterId ?: 0, lastChapterTitle = log?.chapterTitle,
            )
        }
    }

    fun deleteBooks(list: List<BookRecord>, deleteLocal: Boolean) {
        // The ids are taken before the launch, so later changes to list do not affect the removal.
        val ids = list.map { it.bookId }
        viewModelScope.launch {
            ShelfRepository.removeBooks(ids, deleteLocal)
            loadBooks()
        }
    }

    /** Reads the read log again and returns it. */
    suspend fun loadData(): List<ReadLogItem> =
        BriraRixDatabase.instance.readLogDao().getAll().also { logs.value = it }

    /** Deletes the logs of [bookIds] and reads the log again. */
    fun deleteReadLogs(bookIds: List<Int>) {
        viewModelScope.launch {
            BriraRixDatabase.instance.readLogDao().delete(bookIds)
            loadData()
        }
    }

    /** The withdraw button: the welfare tab, where the rewards are. */
    fun onWithdrawClick(activity: Activity) {
        // The cast requires a FragmentActivity. The HomeViewModel used is the one scoped to that
        // activity.
        ViewModelProvider(activity as FragmentActivity)[HomeViewModel::class.java].selectWelfare()
    }

    fun onVipBannerClick(activity: Activity) {
        val scope = (activity as FragmentActivity).lifecycleScope
        // Hands over the activity's lifecycle scope and a shelf-banner pay scene, with the
        // remaining pay params empty or null.
        VipBuyActivity.Launcher.start(activity, scope, PayParams("", PayScene.SHELF_BANNER, null, null))
    }
}
