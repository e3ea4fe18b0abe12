package app.mapping2

import kotlin.reflect.jvm.internal.impl.name.ClassId as b_2

/**
 * As a data class, equality and hashCode cover all three fields.
 */
data class PlatformMutabilityMapping(
    val javaClass: b_2,
    val kotlinReadOnly: b_2,
    val kotlinMutable: b_2
) {
}
