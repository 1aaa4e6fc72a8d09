/*
 * True only when the type's classifier is a TypeParameter whose container() is a TypeAlias; other
 * classifiers yield false.
 */
package app.predicates

import classifiers.TypeAlias
import classifiers.TypeParameter
import types.ResolvedType

object TypeAliasPredicate : (ResolvedType) -> Boolean {
    override fun invoke(type: ResolvedType): Boolean {
        val classifier = type.typeConstructor().classifier()
        return classifier is TypeParameter && classifier.container() is TypeAlias
    }
}
