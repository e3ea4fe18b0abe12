/*
 * Address record: integer type, nullable latLang string and nullable full address.
 */
package app.place.model

data class PostalAddress(
    var type: Int = 0,
    var latLang: String? = null,
    var fullAddress: String? = null
)
