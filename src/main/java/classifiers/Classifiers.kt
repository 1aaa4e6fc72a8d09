/*
 * Two marker interfaces; only TypeParameter requires a member.
 */
package classifiers

/** A type alias declaration. */
interface TypeAlias

/** A type parameter; [container] is the declaration that declares it. */
interface TypeParameter {
    fun container(): Any?
}
