package app.predicates

import classifiers.TypeAlias
import classifiers.TypeParameter
import types.ResolvedType

/**
 * Matches types whose classifier is a type parameter declared by a type alias.
 */
object TypeAliasPredicate : (ResolvedType) -> Boolean {
    override fun invoke(it: ResolvedType): Boolean {
        val h = it.typeConstructor().classifier()
        return h is TypeParameter && h.container() is TypeAlias
    }
}
