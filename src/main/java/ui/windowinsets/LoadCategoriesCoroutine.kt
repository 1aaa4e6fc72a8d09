/*
 * A coroutine body that passes key to the fragment's loadData; the scope argument is not used.
 */
package ui.windowinsets

import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import kotlinx.coroutines.CoroutineScope

/** Loads category page [key] into [fragment]. */
class LoadCategoriesCoroutine(private val key: String, private val fragment: BookCategoryStyleSexFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.loadData(key)
}
