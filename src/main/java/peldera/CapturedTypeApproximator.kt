/*
 * Substitutes each captured type constructor with its own projection. A projection that needs an
 * out projection is replaced by an out-variance CapturedProjection of the same type. Any
 * constructor that is not captured gets null from get.
 */
package peldera

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import peldera.CapturedProjection
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

internal class CapturedTypeApproximator : TypeConstructorSubstitution() {
    override fun get(key: TypeConstructor): TypeProjection? {
        val capturedTypeConstructor = key as? CapturedTypeConstructor

        if (capturedTypeConstructor !is CapturedTypeConstructor) return null

        if (capturedTypeConstructor.projection().needsOutProjection()) {
            return CapturedProjection(capturedTypeConstructor.projection().type(), Variance.OUT_VARIANCE)
        }

        return capturedTypeConstructor.projection()
    }
}
