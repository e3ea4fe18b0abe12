package peldera

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor as CapturedType
import peldera.CapturedProjection
import kotlin.reflect.jvm.internal.impl.types.Variance as ProjectionKind
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor as TypeKey
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution as TypeSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeProjection as TypeSubstitutionResult

internal class CapturedTypeApproximator : TypeSubstitution() {
    override fun get(key: TypeKey): TypeSubstitutionResult? {
        val capturedTypeConstructor = key as? CapturedType

        // Keys that are not captured types get no substitution.
        if (capturedTypeConstructor !is CapturedType) return null

        // A projection needing an out projection becomes its type with out variance; any other
        // projection is returned unchanged.
        if (capturedTypeConstructor.projection().needsOutProjection()) {
            return CapturedProjection(capturedTypeConstructor.projection().type(), ProjectionKind.OUT_VARIANCE)
        }

        return capturedTypeConstructor.projection()
    }
}
