package com.samsung.android.sdk.moneta.preference.percentile.entity.wrapper.v1

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

/**
 * Data object for percentile.
 */
@Serializable
@Keep
data class PercentileDto(

    /**
     * The percentile rank.
     */
    val percentileRank: Int,

    /**
     * The duration in minutes.
     */
    val durationMinutes: Int,
)
