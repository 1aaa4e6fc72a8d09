/*
 * Returns true when a resolved type's constructor classifier is either a TypeAlias or a
 * TypeParameter.
 */
package app.predicates

import classifiers.TypeAlias
import classifiers.TypeParameter
import types.ResolvedType

object ClassifierPredicate : (ResolvedType) -> Boolean {
    override fun invoke(type: ResolvedType) = type.typeConstructor().classifier().let { classifier ->
        classifier is TypeAlias || classifier is TypeParameter
    }
}
