/*
 * Callback for taps on a book or on a section's "more" link.
 */
package app.booklibrary

import com.brirarix.reader.model.booklibrary.BookLibraryChildModel

// 点击事件
interface BookClickCallback {
    fun onBookClick(child: BookLibraryChildModel)
    fun onMoreUrlClick(title: String?, filterParent: Int?)
}
