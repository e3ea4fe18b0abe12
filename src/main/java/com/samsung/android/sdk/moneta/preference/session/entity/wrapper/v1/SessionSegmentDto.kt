/*
 * Serializable span of one usage type between two times; the detail type is optional and defaults
 * to null.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable @Keep data class SessionSegmentDto(
    val usageType: String,
    val usageDetailType: String? = null,
    val startTime: Long,
    val endTime: Long
)
