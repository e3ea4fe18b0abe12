/*
 * Turns a map of named runtime parameters into one compact JSON object string, converting each
 * value according to its parameter type. toSchemaCompatibleJsonString maps every entry through
 * toJsonValue, which recurses into list elements and delegates to private extension helpers for
 * nested images, dates, day patterns and date-times. Date-times carry their own zone ID, while
 * time-of-day values are written with the device's current UTC offset. No state is kept between
 * calls; any unsupported type or bad object JSON throws IllegalArgumentException and no string is
 * returned.
 */
package com.samsung.android.sdk.routines.v3.data

import com.samsung.android.sdk.routines.v3.data.parameter.type.AlarmParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.AudioFileParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.BooleanParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.Date
import com.samsung.android.sdk.routines.v3.data.parameter.type.DateTime
import com.samsung.android.sdk.routines.v3.data.parameter.type.DateTimeParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.DayPattern
import com.samsung.android.sdk.routines.v3.data.parameter.type.EnumerationParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.EventParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.FileParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.Image
import com.samsung.android.sdk.routines.v3.data.parameter.type.ImageParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.LocationParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.NoteParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.NumberParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ObjectParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.Parameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.SchemaTimeOfDay
import com.samsung.android.sdk.routines.v3.data.parameter.type.StringParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.TaskParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.TimeOfDayParameter
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Serializes runtime parameters into the JSON representation used by the
 * v3 schema.
 *
 * For example, a typical output value map becomes a JSON object like:
 *
 * {
 *   "count": 3,
 *   "text": "hello",
 *   "on": true
 * }
 *
 * Date-time values are written as ISO offset date-time strings.
 */
internal object ParameterJsonSchemaValueSerializer {

    /**
     * Converts the given parameter map to a JSON object string.
     *
     * Values are serialized by their runtime parameter type:
     * numbers become JSON numbers, strings/enums/date-like values become JSON
     * strings, objects are parsed as JSON, and lists become JSON arrays.
     */
    @JvmStatic
    fun toSchemaCompatibleJsonString(parameters: Map<String, Parameter>): String {
        // Keys are kept as given; if any value fails to convert, the exception escapes here and
        // nothing is built.
        val jsonObject = parameters.mapValues { (_, parameter) ->
            toJsonValue(parameter)
        }
        // JsonObject.toString emits compact JSON with no whitespace, in the map's iteration order.
        return JsonObject(jsonObject).toString()
    }

    /**
     * A null number becomes JSON null, but the other branches call put without a null check for
     * their required fields, so those fields appear in every output object.
     */
    private fun toJsonValue(parameter: Parameter): JsonElement = when (parameter) {
        is BooleanParameter -> JsonPrimitive(parameter.value)
        is NumberParameter -> parameter.number?.let { JsonPrimitive(it) } ?: JsonNull
        is StringParameter -> JsonPrimitive(parameter.value)
        is EnumerationParameter -> JsonPrimitive(parameter.value.identifier)
        is DateTimeParameter -> JsonPrimitive(parameter.dateTime.toJson())
        is TimeOfDayParameter.Impl -> JsonPrimitive(
            SchemaTimeOfDay.format(parameter, ZoneId.systemDefault().rules.getOffset(Instant.now()))
        )
        is AudioFileParameter -> {
            // Optional fields are left out entirely when null rather than written as JSON null, so
            // readers must treat a missing key as absent.
            buildJsonObject {
                put("uriString", parameter.uriString)
                parameter.extension?.let { put("extension", it) }
                parameter.fileName?.let { put("fileName", it) }
            }
        }
        is FileParameter -> buildJsonObject {
            put("uriString", parameter.uriString)
        }
        is ImageParameter -> buildJsonObject {
            parameter.id?.let { put("id", it) }
            // The image is written as a nested object built by Image.toJsonValue, not as a flat
            // string.
            put("image", parameter.image.toJsonValue())
            parameter.location?.let { put("location", it) }
            put("starred", parameter.starred)
            parameter.albumId?.let { put("album_id", it) }
        }
        is LocationParameter -> buildJsonObject {
            // Coordinates go out as JSON numbers, and placeType is written even when the optional
            // text fields are all absent.
            put("longitude", parameter.longitude)
            put("latitude", parameter.latitude)
            parameter.displayText?.let { put("displayText", it) }
            parameter.address?.let { put("address", it) }
            parameter.city?.let { put("city", it) }
            parameter.street?.let { put("street", it) }
            parameter.poi?.let { put("poi", it) }
            put("placeType", parameter.placeType)
        }
        is NoteParameter -> buildJsonObject {
            parameter.id?.let { put("id", it) }
            parameter.title?.let { put("title", it) }
            parameter.content?.let { put("content", it) }
            parameter.folderId?.let { put("folderId", it) }
        }
        is TaskParameter -> {
            buildJsonObject {
                put("id", parameter.id)
                put("title", parameter.title)
                parameter.description?.let { put("description", it) }
                parameter.completed?.let { put("completed", it) }
                parameter.taskCategoryId?.let { put("taskCategoryId", it) }
                // The task's date-time is written as an ISO offset string through toJson, not as
                // the structured object from DateTime.toJsonValue.
                parameter.dateTime?.let { put("dateTime", it.toJson()) }
                parameter.allDay?.let { put("allDay", it) }
                parameter.recurrenceSchedule?.let { put("recurrenceSchedule", it) }
                parameter.isFavorite?.let { put("isFavorite", it) }
            }
        }
        is EventParameter -> buildJsonObject {
            put("id", parameter.id)
            put("title", parameter.title)
            parameter.description?.let { put("description", it) }
            parameter.startDate?.let { put("startDate", it.toJson()) }
            parameter.endDate?.let { put("endDate", it.toJson()) }
            // attendeeIds is always written; an empty list produces "attendeeIds": [].
            put("attendeeIds", JsonArray(parameter.attendeeIds.map { JsonPrimitive(it) }))
            parameter.allDay?.let { put("allDay", it) }
            parameter.location?.let { put("location", it) }
            parameter.recurrenceSchedule?.let { put("recurrenceSchedule", it) }
            parameter.eventStatus?.let { put("eventStatus", it) }
            parameter.isReadOnly?.let { put("isReadOnly", it) }
            parameter.isInPublicCalendar?.let { put("isInPublicCalendar", it) }
            parameter.isOrganizer?.let { put("isOrganizer", it) }
            parameter.selfAttendeeStatus?.let { put("selfAttendeeStatus", it) }
        }
        is AlarmParameter -> buildJsonObject {
            parameter.id?.let { put("id", it) }
            parameter.label?.let { put("label", it) }
            // The offset comes from the system default zone at the current instant, so the same
            // alarm can serialize differently after a zone or daylight-saving change.
            put(
                "timeOfDay",
                SchemaTimeOfDay.format(parameter.timeOfDay, ZoneId.systemDefault().rules.getOffset(Instant.now()))
            )
            parameter.alarmStatus?.let { put("alarmStatus", it) }
            // The day pattern nests a further date object of year, month and day.
            parameter.dayPattern?.let { put("dayPattern", it.toJsonValue()) }
        }
        is ObjectParameter -> parseJsonObject(parameter.jsonContents)
        is ListParameter -> JsonArray(parameter.parameters.map { toJsonValue(it) })
        else -> throw IllegalArgumentException("Unsupported output parameter type=${parameter.type}")
    }

    /**
     * Both malformed text and a valid non-object root such as [1] end as the outer "invalid JSON"
     * exception, because runCatching also catches the inner throw and attaches it as the cause.
     */
    private fun parseJsonObject(jsonContents: String): JsonObject {
        return runCatching {
            Json.parseToJsonElement(jsonContents) as? JsonObject
                ?: throw IllegalArgumentException("OBJECT parameter must contain a JSON object")
        }.getOrElse { throw IllegalArgumentException("OBJECT parameter has invalid JSON", it) }
    }

    /**
     * Builds the wall-clock time in the value's own zone, then attaches that zone's offset for
     * that local time.
     */
    private fun DateTime.toJson(): String {
        val localDateTime = LocalDateTime.of(year, month, day, hours, minutes, normalizedSeconds, timeOfDay.nanos)
        // ZoneId.of throws if timeZoneId is not a valid zone ID, which aborts the whole
        // serialization.
        val zoneId = ZoneId.of(timeZoneId)
        val offset = zoneId.rules.getOffset(localDateTime)
        // With a four-digit year the text starts as yyyy-MM-ddTHH:mm:ss, so characters 17 and 18
        // are the seconds; for seconds 60 this builds ...:59+00:00 and the patch turns it into
        // ...:60+00:00.
        val json = OffsetDateTime.of(localDateTime, offset)
            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        // java.time rejects a leap second, so it is formatted as 59 and the seconds field is patched back to 60
        return if (seconds == 60) json.replaceRange(17, 19, "60") else json
    }

    /**
     * recurrencePattern is omitted when null, while date is always present.
     */
    private fun DayPattern.toJsonValue(): JsonObject = buildJsonObject {
        put("date", date.toJsonValue())
        recurrencePattern?.let { put("recurrencePattern", it) }
    }

    /**
     * The fields are written as given, with no range check on month or day.
     */
    private fun Date.toJsonValue(): JsonObject = buildJsonObject {
        put("year", year)
        put("month", month)
        put("day", day)
    }

    /**
     * formatType is the only key always present; the bitmap string goes out under the key
     * "bitmap".
     */
    private fun Image.toJsonValue(): JsonObject = buildJsonObject {
        pathName?.let { put("pathName", it) }
        uriString?.let { put("uriString", it) }
        bitmapString?.let { put("bitmap", it) }
        displayText?.let { put("displayText", it) }
        put("formatType", formatType)
        createDate?.let { put("createDate", it.toJsonValue()) }
    }

    /**
     * Unlike toJson, this writes the raw timeOfDay.seconds, so a leap second stays 60 here without
     * normalization.
     */
    private fun DateTime.toJsonValue(): JsonObject = buildJsonObject {
        put("date", date.toJsonValue())
        put("timeOfDay", buildJsonObject {
            put("hours", timeOfDay.hours)
            put("minutes", timeOfDay.minutes)
            put("seconds", timeOfDay.seconds)
            put("nanos", timeOfDay.nanos)
        })
        put("timeZoneId", timeZoneId)
        put("is24HourFormat", is24HourFormat)
    }

    /**
     * Maps only 60 to 59 so LocalDateTime.of accepts it; every other value passes through, and
     * toJson restores the 60 in the text.
     */
    private val DateTime.normalizedSeconds: Int
        get() = if (seconds == 60) 59 else seconds

}
