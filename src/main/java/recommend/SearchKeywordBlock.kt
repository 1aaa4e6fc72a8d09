/*
 * Invoked as a suspend block, it hands the keyword to the fragment's router with the fixed source
 * value "7"; the scope is not used.
 */
package recommend

import com.brirarix.reader.ui.search.recommend.SearchRecommendFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A keyword search started on the search page: the screen searches [keyword]. [completion] is not read. */
class SearchKeywordBlock(
    val fragment: SearchRecommendFragment,
    val keyword: String,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getRouter().search(keyword, fromType = "7")
    }
}
