/*
 * A load block fetches one page and writes it into the adapter. A job block wraps it with a
 * per-adapter load id, so only the newest load of an adapter may touch that adapter. Creating a
 * job block registers its id at once, so any later construction makes earlier, still-running loads
 * stale.
 */
package pageload

import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.adapter.BasePageDiffAdapter
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import paging.PageComposite

/**
 * Loads one page of [composite] into [adapter]'s page state: page 1 replaces the rows, a later
 * page is appended; then Loading while more pages remain, NotLoading at the end, Error on a
 * failure. [completion] is not read.
 */
class LoadPageBlock<T : Any>(
    val first: Boolean,
    val adapter: BasePageDiffAdapter<T, *>,
    val composite: PageComposite<List<T>>,
    completion: Continuation<Unit>?,
) {
    /** [isLatest] is asked once the page has come: a stale page is dropped. */
    suspend fun run(isLatest: () -> Boolean) {
        val rows = try {
            composite.load(first)
        } catch (e: Exception) {
            // A stale load's failure is ignored, so it cannot show an error over a newer load.
            if (isLatest()) adapter.dispatchLoadState(LoadState.Error)
            return
        }
        if (!isLatest()) return
        // A short page marks the end: with pageSize 20, 20 rows keep hasMore true and 13 rows set
        // it false.
        composite.hasMore = rows.size >= composite.pageSize
        val state = adapter.getPageState()
        state.submit(if (first) rows else state.list + rows)
        adapter.dispatchLoadState(if (composite.hasMore) LoadState.Loading else LoadState.NotLoading)
    }
}

/** Runs [block] as load [loadId] of [adapter]; the result of an older load is dropped. */
class LoadPageJobBlock(
    val adapter: BasePageDiffAdapter<*, *>,
    val loadId: Int,
    val block: LoadPageBlock<*>,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    init {
        synchronized(latest) { latest[adapter] = loadId }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        block.run { synchronized(latest) { latest[adapter] == loadId } }
    }

    private companion object {
        val latest = WeakHashMap<Any, Int>()
    }
}
