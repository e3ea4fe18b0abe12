/*
 * Serializable record of usage for one day-of-week and hour slot, with millisecond durations,
 * counts, averages and string properties; @Keep shields it from code shrinking.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable @Keep data class HourlyUsageDto(
    val dayOfWeek: Int,
    val hour: Int,
    val usageMs: Long,
    val totalUsageMs: Long,
    val avgUsageMs: Long,
    val totalUsageCount: Int,
    val avgUsageCount: Float,
    val properties: Map<String, String>
)
