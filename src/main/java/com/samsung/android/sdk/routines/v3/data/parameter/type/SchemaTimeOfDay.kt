/*
 * Converts between TimeOfDayParameter.Impl fields and RFC 3339 full-time strings. OffsetTime
 * cannot hold a second of 60, so both directions work with 59 at character positions 6 to 8. They
 * accept 60 only when that instant falls in the minute 23:59 UTC. format takes the offset from the
 * caller, while parse reads it from the string and then drops it.
 */
package com.samsung.android.sdk.routines.v3.data.parameter.type

import java.time.LocalTime
import java.time.OffsetTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * RFC 3339 full-time format:
 *   00:00:00.000Z to 23:59:60.999Z
 */
object SchemaTimeOfDay {
    /**
     * Checks shape only: two-digit fields, seconds up to 60, an optional fraction, and Z or a
     * ±hh:mm offset.
     */
    private val FULL_TIME_REGEX =
        "^[0-9]{2}:[0-9]{2}:(?:[0-5][0-9]|60)(?:\\.[0-9]+)?(?:[Zz]|[+-][0-9]{2}:[0-9]{2})$".toRegex()

    fun format(value: TimeOfDayParameter.Impl, offset: ZoneOffset): String {
        var isLeapSecond = false
        // A leap second is built as 59 and flagged, since LocalTime rejects a second of 60.
        val seconds = value.seconds.let {
            if (it == 60) {
                isLeapSecond = true
                59
            } else {
                it
            }
        }

        val time = OffsetTime.of(LocalTime.of(value.hours, value.minutes, seconds, value.nanos), offset)

        if (isLeapSecond) {
            val utcTime = time.withOffsetSameInstant(ZoneOffset.UTC)
            if (utcTime.hour == 23 && utcTime.minute == 59) {
                val timeString = time.format(DateTimeFormatter.ISO_OFFSET_TIME)
                // Characters 6 to 8 hold the seconds, so 23:59:59Z becomes 23:59:60Z.
                return timeString.replaceRange(6, 8, "60")
            }
        }
        // A leap second outside 23:59 UTC rolls over to the next second
        return (if (isLeapSecond) time.plusSeconds(1L) else time).format(DateTimeFormatter.ISO_OFFSET_TIME)
    }

    fun parse(value: String): TimeOfDayParameter.Impl {
        if (value.matches(FULL_TIME_REGEX).not()) {
            throw DateTimeParseException("Invalid RFC 3339 full-time", value, 0)
        }

        val leapSecondString = value.substring(6, 8)
        val isLeapSecond = leapSecondString == "60"

        val utcTimeString = if (isLeapSecond) {
            value.replaceRange(6, 8, "59")
        } else {
            value
        }

        val utcTime = OffsetTime.parse(utcTimeString, DateTimeFormatter.ISO_OFFSET_TIME)

        if (isLeapSecond) {
            val atUtc = utcTime.withOffsetSameInstant(ZoneOffset.UTC)
            // For example, 01:59:60+02:00 is 23:59 UTC and passes, while 12:00:60Z throws.
            if (!(atUtc.hour == 23 && atUtc.minute == 59)) {
                throw DateTimeParseException("Leap second must correspond to 23:59 UTC", value, 6)
            }
        }

        // The fields stay in the string's own offset, which the result does not keep.
        return TimeOfDayParameter.Impl(
            hours = utcTime.hour,
            minutes = utcTime.minute,
            seconds = if (isLeapSecond) 60 else utcTime.second,
            nanos = utcTime.nano,
        )
    }
}
