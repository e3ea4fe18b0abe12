/*
 * A calendar event parameter of type EVENT, valid whenever its title is non-empty.
 */
package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a calendar event.
@Keep
data class EventParameter(
    val id: String = "",
    val title: String = "",
    val description: String? = null,
    val startDate: DateTime? = null,
    val endDate: DateTime? = null,
    val attendeeIds: List<String> = emptyList(),
    val allDay: Boolean? = null,
    val location: String? = null,
    val recurrenceSchedule: String? = null,
    val eventStatus: Int? = null,
    val isReadOnly: Boolean? = null,
    val isInPublicCalendar: Boolean? = null,
    val isOrganizer: Boolean? = null,
    val selfAttendeeStatus: Int? = null,
) : Parameter {
    override val type: ParameterType
        get() = ParameterType.EVENT

    override fun isValid(): Boolean = title.isNotEmpty()
}
