/*
 * Four nullable fields; data-class equality compares cpImage arrays by reference, not content.
 */
package app.place.model

data class PostBack(
    var cpImageUri: String? = null,
    var cpLinkUrl: String? = null,
    var cpName: String? = null,
    var cpImage: ByteArray? = null
)
