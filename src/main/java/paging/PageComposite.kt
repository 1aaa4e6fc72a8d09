/*
 * Tracks the page number for a suspend loader; hasMore is not written here but by the page-load
 * block.
 */
package paging

/**
 * A paged source: [load] fetches page 1 or the page after the last one loaded; [hasMore] stays
 * true while the last page came full ([pageSize] rows).
 */
class PageComposite<T>(val pageSize: Int, private val loader: suspend (page: Int) -> T) {
    var page = 0
        private set
    var hasMore = true

    suspend fun load(first: Boolean): T {
        val next = if (first) 1 else page + 1
        // The page moves only after the loader returns, so a throwing load keeps it and a retry
        // asks for the same page.
        return loader(next).also { page = next }
    }
}
