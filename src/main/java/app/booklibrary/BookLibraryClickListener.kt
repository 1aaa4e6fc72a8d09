/*
 * Dispatches a view click to one of several handlers chosen by an integer type, casting the
 * untyped target and data to the classes that type expects. Types 0 and 1 go to a book callback.
 * Type 2 hides a last-read banner. Types 3 and 4 turn a read-log or shelf entry into a BookRecord
 * for an adapter's click handler. Any other type passes a string to a classify adapter. A type
 * paired with a mismatched target or data throws ClassCastException when clicked.
 */
package app.booklibrary

import android.view.View
import androidx.core.view.isGone
import book.BookRecord
import readlog.ReadLogModel.ReadLogItem
import shelf.ShelfBookEntity
import com.brirarix.reader.databinding.IncludeBookShelfLastReadOrLoginLayoutBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.booklibrary.BookLibraryMoreUrlModel
import com.brirarix.reader.ui.bookshelf.component.BookshelfBottomLastReadLayout
import com.brirarix.reader.ui.profile.adapter.ProfileReadLogsAdapter
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionShelfAdapter
import com.brirarix.reader.ui.setting.adapter.PreferenceGuideClassifyAdapter

class BookLibraryClickListener(
    val type: Int,
    val target: Any,
    val data: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val clickCallback = target as BookClickCallback
                data as BookLibraryMoreUrlModel
                // A null title is sent as an empty string, while filterParent is passed through
                // even when null.
                clickCallback.onMoreUrlClick(data.title ?: "", data.filterParent)
            }

            1 -> {
                val clickCallback = target as BookClickCallback
                clickCallback.onBookClick(data as BookLibraryChildModel)
            }

            2 -> {
                val binding = target as IncludeBookShelfLastReadOrLoginLayoutBinding
                val layout = data as BookshelfBottomLastReadLayout
                // The banner is hidden before onClose runs, so the callback is invoked after the
                // layout is already gone.
                binding.root.isGone = true
                layout.callback.onClose()
            }

            3 -> {
                val adapter = target as ProfileReadLogsAdapter
                val item = data as ReadLogItem
                // onItemClick is optional, so the click does nothing when it is unset; the log's
                // chapter fields become the record's last-chapter fields.
                adapter.onItemClick?.invoke(
                    BookRecord(
                        bookId = item.bookId,
                        bookName = item.title,
                        author = item.author,
                        lastChapterTitle = item.chapterTitle,
                        lastChapterId = item.chapterId,
                        coverUrl = item.cover
                    )
                )
            }

            4 -> {
                val adapter = target as SearchSuggestionShelfAdapter
                val item = data as ShelfBookEntity
                adapter.onItemClick?.invoke(
                    BookRecord().apply {
                        bookId = item.bookId
                        bookName = item.bookName
                        coverUrl = item.coverUrl
                        author = item.author
                    }
                )
            }

            else -> {
                val adapter = target as PreferenceGuideClassifyAdapter
                data as String
                adapter.onItemClick?.invoke(data)
            }
        }
    }
}
