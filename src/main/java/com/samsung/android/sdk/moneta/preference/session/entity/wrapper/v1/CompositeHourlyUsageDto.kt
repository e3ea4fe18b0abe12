/*
 * Serializable entry holding total and average estimated overlap milliseconds for one dayOfWeek
 * and hour pair; properties defaults to empty.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CompositeHourlyUsageDto(
    val dayOfWeek: Int,
    val hour: Int,
    val totalEstimatedOverlapMs: Long,
    val avgEstimatedOverlapMs: Long,
    val properties: Map<String, String> = emptyMap()
)
