package peldera

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

// Matches projections whose type key is a captured type.
internal object CapturedTypeFilter : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        // An argument that is not a UnwrappedType throws ClassCastException.
        val typeProjection = p1 as UnwrappedType

        return (typeProjection.typeKey is CapturedTypeConstructor)
    }
}
