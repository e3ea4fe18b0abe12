package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle

import androidx.annotation.Keep

import java.time.DayOfWeek

/**
 * Entity for daily usage.
 */
@Keep
data class DailyUsage(
    /**
     * Day of the week.
     */
    val dayOfWeek: DayOfWeek,

    /**
     * week of the year.
     */
    val weekOfYear: Int,

    /**
     * Year.
     */
    val year: Int,

    /**
     * Total Usage in millisecond.
     */
    val totalUsageMs: Long,

    /**
     * Total Usage count.
     */
    val totalUsageCount: Int,

    /**
     * General properties if any.
     */
    val properties: Bundle,
)
