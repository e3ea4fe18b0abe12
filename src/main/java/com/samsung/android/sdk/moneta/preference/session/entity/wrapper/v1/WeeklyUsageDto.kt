/*
 * Serializable usage record for one week of a year: total time in milliseconds, use count and
 * string properties, with no defaults.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class WeeklyUsageDto(
    val weekOfYear: Int,
    val totalUsageMs: Long,
    val year: Int,
    val totalUsageCount: Int,
    val properties: Map<String, String>
)
