/*
 * Forwards a click on a view to the callback along with the stored book, whatever the type.
 */
package app.booklibrary

import android.view.View
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel

class BookClickListener(
    val type: Int,
    val book: BookLibraryChildModel,
    val clickCallback: BookClickCallback?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                clickCallback?.onBookClick(book)
            }
            else -> {
                // Any non-zero type throws NullPointerException on click when the callback is
                // null.
                clickCallback!!.onBookClick(book)
            }
        }
    }
}
