/*
 * Fills a lazy list with one row per PayTypeList entry. Each row's index reaches
 * PayTypeItemContent, which also holds the entry list and the captured color.
 */
package vip.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

class PayTypeListContent(
    private val color: Long
): (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val entries = PayTypeList.entries
        val contentType = NullContentType
        // A null key makes rows keyed by position, so any row state stays with an index rather
        // than with an entry.
        lazyListScope.items(entries.size, null, PayTypeContentType(contentType, entries),
            composableLambdaInstance(-632812321, true, PayTypeItemContent(entries, color))
                as @Composable LazyItemScope.(Int) -> Unit)
    }
}
