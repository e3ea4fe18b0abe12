package peldera

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance

// The member forms CapturedTypeApproximator and CapturedTypeFilter call on kotlin-reflect's type model (the served
// kotlin-reflect: CapturedTypeConstructor, TypeProjection, TypeProjectionImpl).

/** The projection a captured type constructor was captured from. */
internal fun CapturedTypeConstructor.projection(): TypeProjection = projection

/** A star projection (`*`) can only be approximated by its type with out variance. */
internal fun TypeProjection.needsOutProjection(): Boolean = isStarProjection

/** The projected type. */
internal fun TypeProjection.type(): KotlinType = type

/** A projection of [type] with the given variance. */
internal fun CapturedProjection(type: KotlinType, kind: Variance): TypeProjection = TypeProjectionImpl(kind, type)

/** The constructor of a type: for a captured type, a CapturedTypeConstructor (CapturedTypeFilter). */
internal val KotlinType.typeKey: TypeConstructor
    get() = constructor
