/*
 * Serializable entry mapping one preference key to a list of string values; InterestDto holds a
 * list of these.
 */
package com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class InterestPreferenceDto(
    val preferenceKey: String,
    val preferenceValue: List<String>
)
