/*
 * Serializable report bounding a list of InterestDto entries by start and end Long timestamps.
 */
package com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class InterestReportDto(
    val startTimestamp: Long,
    val endTimestamp: Long,
    val interests: List<InterestDto>
)
