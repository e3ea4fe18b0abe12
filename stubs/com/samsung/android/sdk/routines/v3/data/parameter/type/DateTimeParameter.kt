package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a date-time value.
@Keep
data class DateTimeParameter(val dateTime: DateTime) : Parameter {
    /** From an RFC 3339 date-time such as "2024-05-01T09:30:00+02:00" (second 60 allowed). */
    constructor(rfc3339: String) : this(parse(rfc3339))

    override val type: ParameterType
        get() = ParameterType.DATE_TIME

    override fun isValid(): Boolean = dateTime.timeOfDay.isValid()

    fun toMillis(): Long = dateTime.toMillis()

    companion object {
        private fun parse(value: String): DateTime {
            val leap = value.length > 18 && value.substring(17, 19) == "60"
            val text = if (leap) value.replaceRange(17, 19, "59") else value
            val parsed = OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            val local = parsed.atZoneSameInstant(ZoneId.systemDefault())
            return DateTime(
                Date(local.year, local.monthValue, local.dayOfMonth),
                TimeOfDayParameter.Impl(local.hour, local.minute, if (leap) 60 else local.second, local.nano),
                local.zone.id,
            )
        }
    }
}
