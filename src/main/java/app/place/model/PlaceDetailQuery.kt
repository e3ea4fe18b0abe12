/*
 * Immutable request for a place's details: keyword, identifiers, name, category and coordinates.
 */
package app.place.model

import java.io.Serializable

/**
 * Implementing Serializable lets it pass through Java serialization; channelType defaults to
 * "NONE".
 */
data class PlaceDetailQuery(
    val channelType: String = "NONE",
    val queryKeyword: String = "",
    val thingId: String = "",
    val businessId: String = "",
    val placeName: String = "",
    val categoryName: String = "",
    val categoryCode: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
): Serializable
