/*
 * Serializable session-segment preference holding start, end and total times in milliseconds; any
 * field missing on decode defaults to -1.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SessionSegmentPreferenceDto(
    val startAtMs: Long = -1,
    val endAtMs: Long = -1,
    val totalMs: Long = -1
)
