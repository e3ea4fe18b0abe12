package com.samsung.android.sdk.moneta.event.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Class for defining the Event
 *
 * @property id Event identifier
 * @property when When Event time
 * @property what What Event description
 * @property where Where Event location
 * @property who Who Participant information
 * @property sourcePackages Source package name
 * @property sourceUris Store URI
 * @property eventCategory Category
 * @property eventSubCategory Sub Category
 * @constructor Create new Event
 */
@Serializable
@Keep
data class Event(
    val id: Long? = null,
    val `when`: When,
    val what: List<What> = emptyList(),
    val where: List<Where> = emptyList(),
    val who: List<Who> = emptyList(),
    val sourcePackages: List<String> = emptyList(),
    val sourceUris: List<String> = emptyList(),
    val eventCategory: EventCategoryEnum = EventCategoryEnum.UNKNOWN,
    val eventSubCategory: EventSubCategoryEnum = EventSubCategoryEnum.UNKNOWN
)
