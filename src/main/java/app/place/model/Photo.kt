/*
 * Wraps one nullable photo URI, which has no default and must be passed.
 */
package app.place.model

data class Photo (
    val photoUri: String?
)
