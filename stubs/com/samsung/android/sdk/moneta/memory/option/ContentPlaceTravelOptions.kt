package com.samsung.android.sdk.moneta.memory.option

import android.os.Bundle
import com.samsung.android.sdk.moneta.memory.entity.content.ContentType
import com.samsung.android.sdk.moneta.memory.entity.context.PlaceType

/*
 * Stand-ins for more of the moneta memory SDK's query options (vendor SDK, not served): content,
 * place, scheduled-travel and travel-state queries, with the fields the tree's parcel creator
 * (app.dialer.data.ParcelableFactoryLegacyKinds kinds 10 and 15-17) reads, in that order; the
 * trailing Bundle is the option's extra properties, which the reader passes as null. Like the
 * other moneta enum stand-ins, only UNKNOWN is known of the two query types.
 */

/** What a content query asks for. */
enum class ContentQueryType { UNKNOWN }

/** What a place query asks for. */
enum class PlaceQueryType { UNKNOWN }

/** Contents matching keywords, optionally of one content type, a page at a time. */
data class ContentQueryOption(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val contentType: ContentType?,
    val queryType: ContentQueryType,
    val properties: Bundle?
)

/** Places matching keywords, optionally of the given place types, a page at a time. */
data class PlaceQueryOption(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val queryType: PlaceQueryType,
    val placeTypes: List<PlaceType>?,
    val properties: Bundle?
)

/** Scheduled travel activities in a time range. */
data class ScheduledTravelActivityQueryOption(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val queryType: ActivityQueryType,
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val contentFill: Boolean,
    val includeOngoing: Boolean,
    val properties: Bundle?
)

/** Whether the user is travelling abroad. */
data class TravelStateQueryOption(
    val isAbroad: Boolean,
    val properties: Bundle?
)
