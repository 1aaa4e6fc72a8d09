/*
 * Binds SizeResolver's measuring to one view and padding choice; equality and hash combine both,
 * so the same view with different padding settings yields unequal resolvers.
 */
package ui.layout.size

import android.view.View

/**
 * 使用指定[view]测量尺寸的[SizeResolver]。
 */
class ViewSizeResolver<T : View>(
    override val view: T,
    override val includePadding: Boolean,
) : SizeResolver<T> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewSizeResolver<*> && view == other.view && includePadding == other.includePadding
    }

    override fun hashCode(): Int = view.hashCode() * 31 + includePadding.hashCode()
}
