package peldera

import capturedtypes.CapturedType
import types.CapturedProjection
import types.ProjectionKind
import types.TypeKey
import types.TypeSubstitution
import types.TypeSubstitutionResult

internal class CapturedTypeApproximator : TypeSubstitution() {
    override fun getSubstitution(key: TypeKey): TypeSubstitutionResult? {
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
