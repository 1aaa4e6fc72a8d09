/*
 * Resolves immediately to the given size; two providers are equal exactly when their sizes are
 * equal.
 */
package ui.layout.size

class SizeValueProvider(private val size: Size) : SizeProvider {
    override suspend fun resolve() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SizeValueProvider && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}
