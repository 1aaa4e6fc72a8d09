/*
 * Cancels the previous load, then launches a new one in the view lifecycle scope that reloads the
 * section on IO and redraws the row.
 */
package sections

import androidx.lifecycle.lifecycleScope
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.ui.booklibrary.IndexBookLibraryPageFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A library page's section listener; [kind] 2: a leaderboard pick reloads the board's books and
 * redraws its row. [job] holds the running load: a new pick cancels it.
 */
class RankSectionAction(
    private val job: Ref.ObjectRef<Any?>,
    private val fragment: IndexBookLibraryPageFragment,
    private val kind: Int,
) : (BookLibrarySectionModel, Int) -> Unit {
    override fun invoke(section: BookLibrarySectionModel, position: Int) {
        (job.element as? Job)?.cancel()
        job.element = fragment.viewLifecycleOwner.lifecycleScope.launch {
            // runCatching swallows a failed reload, so the row is redrawn either way.
            runCatching { withContext(Dispatchers.IO) { fragment.repository.reloadSection(section) } }
            // A non-null payload asks for a partial rebind of that row.
            fragment.adapter.notifyItemChanged(position, Unit)
        }
    }
}
