package com.samsung.android.sdk.moneta.preference.interest.entity

import android.os.Bundle

import androidx.annotation.Keep

/**
 * Representation of the interest value for a topic.
 *
 * @param topic A referenced topic.
 * @param rate Interest rate on the topic.
 * @param details Details related to the topic.
 */
@Keep
data class Interest (val topic: InterestTopic, val rate: Double, val details: Bundle)
