/*
 * Groups one Java class id with its Kotlin read-only and mutable counterparts.
 */
package app.mapping2

import kotlin.reflect.jvm.internal.impl.name.ClassId

data class PlatformMutabilityMapping(
    val javaClass: ClassId,
    val kotlinReadOnly: ClassId,
    val kotlinMutable: ClassId
) {
}
