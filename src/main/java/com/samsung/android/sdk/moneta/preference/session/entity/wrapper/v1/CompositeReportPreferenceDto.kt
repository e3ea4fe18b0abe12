/*
 * Serializable report start, end and total overlap; each field defaults to -1 when missing on
 * decode.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CompositeReportPreferenceDto(
    val startAtMs: Long = -1L,
    val endAtMs: Long = -1L,
    val totalEstimatedOverlapMs: Long = -1L
)
