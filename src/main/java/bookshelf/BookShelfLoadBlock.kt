/*
 * A suspend block meant to run in a coroutine; it ignores its scope. It looks up the
 * activity-scoped shelf view model, so it must run while the fragment is attached, since
 * requireActivity throws otherwise.
 */
package bookshelf

import androidx.lifecycle.ViewModelProvider
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.BookshelfViewModel
import kotlinx.coroutines.CoroutineScope

/** Reloads the shelf list of [fragment]: the shelf view model it shares with its activity refreshes. */
class BookShelfLoadBlock(private val fragment: BookShelfPageFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ViewModelProvider(fragment.requireActivity())[BookshelfViewModel::class.java].refresh()
    }
}
