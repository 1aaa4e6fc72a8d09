/*
 * A row that reports its position, plus an alias that makes app.callback.ItemClickListener
 * available in this package.
 */
package listing

/** A list row that knows its position in the list. */
interface ListItemModel {
    val position: Int
}

/** The list's item listener under the package RCD imports. */
typealias ItemClickListener = app.callback.ItemClickListener
