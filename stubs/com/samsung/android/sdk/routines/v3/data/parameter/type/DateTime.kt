package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import java.time.LocalDateTime
import java.time.ZoneId

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a date and time of
// day in a time zone, with whether it is shown in 24-hour form.
@Keep
data class DateTime(
    val date: Date,
    val timeOfDay: TimeOfDayParameter.Impl,
    val timeZoneId: String = ZoneId.systemDefault().id,
    val is24HourFormat: Boolean = false,
) {
    val year: Int get() = date.year
    val month: Int get() = date.month
    val day: Int get() = date.day
    val hours: Int get() = timeOfDay.hours
    val minutes: Int get() = timeOfDay.minutes
    val seconds: Int get() = timeOfDay.seconds

    /** Milliseconds since the epoch (a leap second counts as second 59). */
    fun toMillis(): Long {
        val local = LocalDateTime.of(year, month, day, hours, minutes, if (seconds == 60) 59 else seconds, timeOfDay.nanos)
        return local.atZone(ZoneId.of(timeZoneId)).toInstant().toEpochMilli()
    }
}
