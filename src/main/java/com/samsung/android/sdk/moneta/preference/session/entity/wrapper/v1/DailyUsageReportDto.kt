/*
 * Wraps a list of daily usage entries with an optional report preference.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so both must be supplied; preference may be null.
 */
@Keep
@Serializable
data class DailyUsageReportDto(
    val dailyUsages: List<DailyUsageDto>,
    val preference: ReportPreferenceDto?,
)
