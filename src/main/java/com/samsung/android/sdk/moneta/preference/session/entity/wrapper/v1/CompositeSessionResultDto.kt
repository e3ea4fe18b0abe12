/*
 * Groups the composite session segments linked to one context session segment.
 */
package com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Composite sessions default to an empty list; the context session is required.
 */
@Keep
@Serializable
data class CompositeSessionResultDto(
    val contextSession: SessionSegmentDto,
    val compositeSessions: List<SessionSegmentDto> = emptyList(),
)
