/*
 * Holds composite session results and an optional preference as one serializable report.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Results default to an empty list; preference has no default, so it must be given, possibly null.
 */
@Keep
@Serializable
data class CompositeSessionReportDto(
    val compositeSessionResults: List<CompositeSessionResultDto> = emptyList(),
    val preference: CompositeSessionPreferenceDto?,
)
