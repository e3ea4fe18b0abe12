/*
 * Immutable value holding importance, subject, background text and a location flag.
 */
package app.calls.plus

data class FenmeVanData(
    val importance: String,
    val subject: String,
    val hasLocation: Boolean,
    val background: String
)
