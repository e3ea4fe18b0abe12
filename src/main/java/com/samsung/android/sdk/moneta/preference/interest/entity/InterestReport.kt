package com.samsung.android.sdk.moneta.preference.interest.entity

import androidx.annotation.Keep

/**
 * Representation of interests for a period of time.
 *
 * @property startTimestamp Begin timestamp represents the start time of the period.
 * @property endTimestamp End timestamp represents the end time of the period.
 * @property interests A list of [Interest]
 */
@Keep
data class InterestReport(val startTimestamp: Long, val endTimestamp: Long, val interests: List<Interest>)
