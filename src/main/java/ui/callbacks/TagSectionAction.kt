/*
 * A section-tag listener for the library page. Each pick cancels the previous load held in the
 * shared reference, then launches a new one in the fragment's view lifecycle scope.
 */
package ui.callbacks

import androidx.lifecycle.lifecycleScope
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.ui.booklibrary.IndexBookLibraryPageFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A library page's tag listener: a tag pick loads the tag's books (once) and redraws its row.
 * [job] holds the running load: a new pick cancels it.
 */
class TagSectionAction(
    private val job: Ref.ObjectRef<Any?>,
    private val fragment: IndexBookLibraryPageFragment,
) : (BookLibrarySectionModel, Int) -> Unit {
    override fun invoke(section: BookLibrarySectionModel, position: Int) {
        (job.element as? Job)?.cancel()
        // Launched in the view's lifecycle scope, so the load is cancelled together with the view.
        job.element = fragment.viewLifecycleOwner.lifecycleScope.launch {
            // The section update runs on IO, and runCatching absorbs any failure, so the row is
            // redrawn whether or not the load succeeded.
            runCatching { withContext(Dispatchers.IO) { fragment.repository.updateSection(section) } }
            // This line runs back on the main dispatcher, and the Unit payload asks the adapter
            // for a partial rebind of that row.
            fragment.adapter.notifyItemChanged(position, Unit)
        }
    }
}
