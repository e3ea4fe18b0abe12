package com.samsung.android.sdk.moneta.event.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Class for defining the What information of the Event
 *
 * @property title Title of event
 * @property sourcePackage Source package name
 * @property sourceUri Store URI
 * @property extras extra description
 * @property tags Tags of event
 * @constructor Create new What
 */
@Serializable
@Keep
data class What(
    val title: String,
    val sourcePackage: String,
    val sourceUri: String,
    val extras: String = "",
    val tags: List<String> = emptyList()
)
