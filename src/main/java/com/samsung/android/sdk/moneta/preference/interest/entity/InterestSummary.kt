package com.samsung.android.sdk.moneta.preference.interest.entity

import androidx.annotation.Keep

/**
 * Summarized interest value for a topic.
 *
 * @property topic A referenced topic.
 * @property rate Interest rate on the topic.
 */
@Keep
data class InterestSummary (val topic: InterestTopic, val rate: Double)
