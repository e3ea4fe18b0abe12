package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle

import androidx.annotation.Keep

import java.time.DayOfWeek

/**
 * Entity for composite hourly usage.
 */
@Keep
data class CompositeHourlyUsage(
    /**
     * Day of the week.
     */
    val dayOfWeek: DayOfWeek,

    /**
     * Hour of the day.
     */
    val hour: Int,

    val totalEstimatedOverlapMs: Long,

    val avgEstimatedOverlapMs: Long,

    /**
     * General properties if any.
     */
    val properties: Bundle,
)
