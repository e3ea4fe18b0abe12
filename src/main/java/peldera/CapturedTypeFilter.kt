package peldera

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor as CapturedType
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as ResolvedTypeProjection

// Matches projections whose type key is a captured type.
internal object CapturedTypeFilter : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        // An argument that is not a ResolvedTypeProjection throws ClassCastException.
        val typeProjection = p1 as ResolvedTypeProjection

        return (typeProjection.typeKey is CapturedType)
    }
}
