/*
 * Serializable report that pairs a list of hourly usage records with an optional, nullable
 * preference.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable @Keep data class HourlyUsageReportDto(
    val hourlyUsages: List<HourlyUsageDto>,
    val preference: ReportPreferenceDto?
)
