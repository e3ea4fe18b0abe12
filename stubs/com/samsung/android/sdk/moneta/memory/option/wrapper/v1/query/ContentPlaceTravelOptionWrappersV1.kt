package com.samsung.android.sdk.moneta.memory.option.wrapper.v1.query

/*
 * Stand-ins for more of the moneta memory SDK's v1 query option wrappers (vendor SDK, not served):
 * content, place and travel-engram queries, with the fields the tree's parcel creator
 * (app.dialer.data.ParcelableFactoryLegacyKinds kinds 26-28) reads, in that order; enums travel as
 * their int codes.
 */

class ContentQueryOptionWrapperV1(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val contentType: Int?,
    val queryType: Int
)

class PlaceQueryOptionWrapperV1(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val queryType: Int
)

class TravelEngramQueryOptionWrapperV1(
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val limit: Int,
    val offset: Int,
    val queryType: Int,
    val keywords: String?,
    val contentFill: Boolean,
    val isAbroad: Boolean?
)
