/*
 * A suspending source of a target Size, for callers that must wait until it is known.
 */
package ui.layout.size

/** Gives a target [Size], suspending until it is known. */
interface SizeProvider {
    suspend fun resolve(): Size
}
