/*
 * Holds one day's total usage time and count, placed by year, week of year and day of week.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every value must be supplied.
 */
@Keep
@Serializable
data class DailyUsageDto(
    val dayOfWeek: Int,
    val weekOfYear: Int,
    val year: Int,
    val totalUsageMs: Long,
    val totalUsageCount: Int,
    val properties: Map<String, String>,
)
