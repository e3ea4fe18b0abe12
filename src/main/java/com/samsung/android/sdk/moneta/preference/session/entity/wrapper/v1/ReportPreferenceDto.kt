/*
 * Serializable report window and totals; every field falls back to -1 when omitted at construction
 * or in input.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable @Keep data class ReportPreferenceDto(
    val startAtMs: Long = -1L,
    val endAtMs: Long = -1L,
    val totalUsageMs: Long = -1L,
    val totalUsageCount: Int = -1
)
