/*
 * Sets the reader menu's join button from a shelf lookup by book id. A null or empty result counts
 * as not on the shelf. In that case the button is enabled with MenuClickListener case 1. A found
 * book gets the added label and a disabled button with no listener.
 */
package app.reader.callbacks

import com.brirarix.reader.broswer.view.ReadMenu
import com.brirarix.reader.databinding.ViewReadMenuBinding
import listeners.MenuClickListener
import shelf.ShelfRepository

suspend fun shelfStateUpdateCoroutine(
    bookId: Int, viewReadMenuBinding: ViewReadMenuBinding,
    readMenu: ReadMenu
) {
    val result = ShelfRepository.findBooks(bookId)
    val isInShelf = !result.isNullOrEmpty()
    viewReadMenuBinding.joinShelfButton.text = if (isInShelf) "已加书架" else "加入书架"
    viewReadMenuBinding.joinShelfButton.isEnabled = !isInShelf
    if (isInShelf) {
        viewReadMenuBinding.joinShelfButton.setOnClickListener(null)
    } else {
        viewReadMenuBinding.joinShelfButton.setOnClickListener(
            MenuClickListener(readMenu, 1)
        )
    }
}
