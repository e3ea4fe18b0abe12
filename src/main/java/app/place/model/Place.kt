/*
 * Flat summary of one place, with defaults on every field, so a bare Place() is valid. The
 * distance value and its unit are kept as separate fields.
 */
package app.place.model

/**
 * sponsorType defaults to 1 here but to 0 in PlaceDetail. cpUrlConnectionBundles is an untyped
 * nullable map, so readers must cast its entries.
 */
data class Place(
    var id: String = "",
    var businessUrl: String = "",
    var displayName: String = "",
    var photoUri: String = "",
    var phoneNumber: String = "",
    var sponsorType: Int = 1,
    var categoryName: String = "",
    var categoryCode: String = "",
    var distance: Double = 0.0,
    var distanceUnit: String = "",
    val price: String = "",
    var ratingAverage: Double = 0.0,
    val ratingCount: Int = 0,
    val ratingProvider: String = "",
    val deliveryTitle: String = "",
    val reservationTitle: String = "",
    var cpUrlConnectionBundles: Map<*, *>? = null
)
