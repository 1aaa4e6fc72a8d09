package image

import android.widget.ImageView
import com.brirarix.qushu.R
import com.bumptech.glide.Glide
import com.brirarix.network.base.BaseHttpApiService

/**
 * Book covers: a relative cover path is read from the backend, an absolute URL as it is; the
 * placeholder shows until it loads, and stays for a book without a cover.
 */
object CoverImageLoader {
    fun loadCover(bookId: Int, url: String?, view: ImageView) {
        // The view is tagged with the book id whatever the URL is, even when no image is loaded.
        view.tag = bookId
        if (url.isNullOrEmpty()) {
            view.setImageResource(R.drawable.book_cover_placeholder)
            return
        }
        // A URL starting with "http" (https included) is used as given. Anything else is appended
        // to baseUrl with no separator added, so "a.jpg" becomes baseUrl + "a.jpg".
        val full = if (url.startsWith("http")) url else BaseHttpApiService.baseUrl + url
        Glide.with(view).load(full).placeholder(R.drawable.book_cover_placeholder).into(view)
    }
}
