/*
 * A fun interface, so a lambda taking the index can stand in for it.
 */
package app.callback

/** A tap on the item at [index] of a list or tab strip. */
fun interface ItemClickListener {
    fun onItemClick(index: Int)
}
