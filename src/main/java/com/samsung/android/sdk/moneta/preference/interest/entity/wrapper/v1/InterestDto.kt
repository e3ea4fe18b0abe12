/*
 * Serializable record holding one topic string, a Double rate and a list of key-to-values
 * preference entries.
 */
package com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class InterestDto(
    val interestTopic: String,
    val interestRate: Double,
    val preferences: List<InterestPreferenceDto>
)
