package com.samsung.android.sdk.moneta.event.entity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Stands in for the vendor personal-data SDK's (moneta) EventCategoryEnum: the category of an Event,
 * serialized with it by name. UNKNOWN is the default an Event carries.
 */
@Serializable
@Keep
enum class EventCategoryEnum {
    UNKNOWN
}
