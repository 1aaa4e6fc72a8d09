package cover

import android.widget.ImageView
import image.CoverImageLoader

/** Loads book [bookId]'s cover [url] into [view] (see [CoverImageLoader]). */
fun loadBookCover(bookId: Int, url: String?, view: ImageView) = CoverImageLoader.loadCover(bookId, url, view)
