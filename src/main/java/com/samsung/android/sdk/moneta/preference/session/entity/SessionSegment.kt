/*
 * Records one usage session: its type, optional detail string and start and end times.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

@Keep
data class SessionSegment(
    val usageType: SessionSegmentType,
    val usageDetailType: String?,
    val startTime: Long,
    val endTime: Long
)
