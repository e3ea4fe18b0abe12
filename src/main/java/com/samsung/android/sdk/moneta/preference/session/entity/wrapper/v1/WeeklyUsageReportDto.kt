/*
 * Serializable weekly report that pairs a list of per-week usage records with a nullable report
 * preference.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class WeeklyUsageReportDto(
    val weeklyUsages: List<WeeklyUsageDto>,
    val preference: ReportPreferenceDto?,
)
