/*
 * Holds a group number together with an optional, nullable data offset.
 */
package app.compose.core

internal data class ObjectLocation(
    val group: Int,
    val dataOffset: Int?
)
