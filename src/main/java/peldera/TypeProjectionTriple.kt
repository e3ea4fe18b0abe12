package peldera

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * One type argument during captured-type approximation (AppUtils): the parameter it is for, and
 * its lower (`in`) and upper (`out`) bounds. The two are equal for an invariant argument.
 */
class TypeProjectionTriple(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: KotlinType,
    val outProjection: KotlinType
)
