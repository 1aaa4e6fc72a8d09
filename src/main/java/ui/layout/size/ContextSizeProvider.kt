/*
 * Resolves a square size whose side is the larger screen dimension in pixels, for example
 * 1080×2400 gives 2400×2400, so it fits either orientation; equality and hash follow the context.
 */
package ui.layout.size

import android.content.Context

class ContextSizeProvider(private val context: Context) : SizeProvider {

    override suspend fun resolve(): Size {
        val displayMetrics = context.resources.displayMetrics
        val length = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        return Size(
            width = Dimension.FixedDimension(length),
            height = Dimension.FixedDimension(length),
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ContextSizeProvider && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
