/*
 * Forwards to dimension's Int.dp, which rounds dp times density to whole pixels.
 */
package display

import dimension.dp

/** Sizes for the shelf page: [dp] gives the pixels of a dp value. */
object AdReporter {
    fun dp(value: Int): Int = value.dp
}
