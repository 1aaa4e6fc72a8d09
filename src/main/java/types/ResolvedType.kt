/*
 * A resolved type exposes its constructor, and the constructor exposes the declaration it refers
 * to.
 */
package types

/** A type as resolved: its constructor names the classifier. */
interface ResolvedType {
    fun typeConstructor(): TypeConstructor
}

/** The constructor of a [ResolvedType]. */
interface TypeConstructor {
    /** The declaration the type refers to: a class, a type alias or a type parameter. */
    fun classifier(): Any?
}
