package com.samsung.android.sdk.moneta.event.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Class for defining the When information of the Event
 *
 * @property startTime Start time
 * @property endTime End time
 * @property sourcePackage Source package name
 * @property sourceUri Store URI
 * @property timeZone Time zone
 * @property isLunar Whether the time is given in the lunar calendar
 * @constructor Create new When
 */
@Serializable
@Keep
data class When(
    val startTime: Long,
    val endTime: Long,
    val sourcePackage: String,
    val sourceUri: String,
    val timeZone: String = "",
    val isLunar: Boolean = false
)
