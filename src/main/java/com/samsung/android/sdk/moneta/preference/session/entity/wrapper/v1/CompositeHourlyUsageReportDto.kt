/*
 * Serializable report that pairs hourly overlap entries with a preference block, which may be
 * null.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CompositeHourlyUsageReportDto(
    val hourlyUsages: List<CompositeHourlyUsageDto>,
    val preference: CompositeReportPreferenceDto?
)
