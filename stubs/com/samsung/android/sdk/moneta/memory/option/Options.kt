package com.samsung.android.sdk.moneta.memory.option

import android.os.Bundle
import com.samsung.android.sdk.moneta.memory.entity.activity.ActivityType
import com.samsung.android.sdk.moneta.memory.entity.content.ContentType

/*
 * Stand-ins for the moneta memory SDK's search options (vendor SDK, not served). Each holds what
 * its bundle wrapper's toOption passes, in that order.
 */

/** General search: keywords, a page (limit from offset) and whether to fill contents. */
data class EngramSearchOption(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val contentFill: Boolean
)

/** Activity search, optionally bounded in time (null bounds are open). */
data class EngramSearchActivityOption(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val activityType: ActivityType,
    val contentFill: Boolean,
    val startTimestamp: Long?,
    val endTimestamp: Long?
)

data class EngramSearchContentOption(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val contentType: ContentType
)

data class EngramSearchContentStatOption(
    val keywords: String?,
    val contentType: ContentType
)

/** Graph search from the keywords towards the destination node's IRI. */
data class EngramSearchGraphOption(
    val keywords: String?,
    val destIri: String?
)

/** Intent search; a null limit or offset leaves the engine's default. */
data class EngramSearchIntentOption(
    val keywords: String?,
    val limit: Int?,
    val offset: Int?
)

data class RecommendationsGetOption(
    val mediaIdList: List<String>,
    val extras: Bundle?
)
