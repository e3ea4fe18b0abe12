/*
 * Review summary: count and Float rate default to zero, URL and provider to null.
 */
package app.place.model

data class Review(
    var reviewCount: Int = 0,
    var reviewRate: Float = 0F,
    var reviewUrl: String? = null,
    var reviewProvider: String? = null
)
