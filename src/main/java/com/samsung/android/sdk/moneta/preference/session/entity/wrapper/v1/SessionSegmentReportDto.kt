/*
 * Serializable report that pairs a list of session segments, empty when omitted on decode, with a
 * nullable segment preference.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SessionSegmentReportDto(
    val sessions: List<SessionSegmentDto> = emptyList(),
    val preference: SessionSegmentPreferenceDto?
) {
}
