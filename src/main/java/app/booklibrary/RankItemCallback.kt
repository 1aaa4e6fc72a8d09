/*
 * Handles a selection inside a rank list row: it stores the chosen index on the row's model, then
 * re-binds the same holder with its original arguments and bind state so the row redraws with that
 * selection.
 */
package app.booklibrary

import app.callback.ItemClickListener
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.ui.booklibrary.adapter.BookStoreBookRankListViewHolder

class RankItemCallback(
    val model: BookLibraryItemModel,
    val holder: BookStoreBookRankListViewHolder,
    val position: Int,
    val models: List<BookLibraryItemModel>,
    val key: String,
    val clickCallback: BookClickCallback
) : ItemClickListener {

    override fun onItemClick(index: Int) {
        model.selectedIndex = index
        holder.bind(model, position, models, key, clickCallback, holder.bindState)
    }
}
