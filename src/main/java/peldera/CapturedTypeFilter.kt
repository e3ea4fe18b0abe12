package peldera

import capturedtypes.CapturedType
import types.ResolvedTypeProjection

// Matches projections whose type key is a captured type.
internal object CapturedTypeFilter : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        // An argument that is not a ResolvedTypeProjection throws ClassCastException.
        val typeProjection = p1 as ResolvedTypeProjection

        return (typeProjection.typeKey is CapturedType)
    }
}
