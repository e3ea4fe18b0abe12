package peldera

import descriptors.TypeParameterDescriptor
import types.TypeProjection

/**
 * Groups a type parameter with its in and out projections.
 */
internal class TypeProjectionTriple(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: TypeProjection,
    val outProjection: TypeProjection
)
