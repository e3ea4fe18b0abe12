package com.samsung.android.stella.sdk.push.parser

import android.content.Intent

import com.google.gson.reflect.TypeToken
import com.samsung.android.stella.sdk.StellaJsonParseException
import com.samsung.android.stella.sdk.model.push.CalendarEventExtraData
import com.samsung.android.stella.sdk.model.push.PushType
import com.samsung.android.stella.sdk.push.StellaPushUtil

/**
 * Push data parser for calendar event data.
 */
internal object CalendarPushParser {

    /**
     * Parse calendar event push data.
     *
     * @param json Push data JSON string
     * @return Result with CalendarEventExtraData
     */
    fun parseCalendarEventData(
        json: String
    ): Result<CalendarEventExtraData> =
        PushParseCore.parsePushData<CalendarEventExtraData>(json, PushType.CALENDAR_EVENT, object : TypeToken<CalendarEventExtraData>() {}.type).mapCatching { requireNotNull(it.extraData) }

    /**
     * Parse this JSON string as calendar event push data.
     */
    fun String.toCalendarEventData(): Result<CalendarEventExtraData> =
        parseCalendarEventData(this)

    /**
     * Extract and parse calendar event data directly from an Intent.
     *
     * Convenience method that combines [StellaPushUtil.getPushDataJson] and [parseCalendarEventData].
     *
     * @param intent The broadcast Intent containing push data
     * @return Result with CalendarEventExtraData
     */
    fun parseCalendarEventData(
        intent: Intent
    ): Result<CalendarEventExtraData> {
        // getPushDataJson yields null both when the extra is absent and when it is empty or only
        // whitespace, so both cases fail here with the same missing-extra error and never reach
        // the parser.
        val jsonString = StellaPushUtil.getPushDataJson(intent)
            ?: return Result.failure(
                StellaJsonParseException("Missing '${StellaPushUtil.EXTRA_PUSH_DATA}' extra")
            )

        // jsonString is a String, so this resolves to the JSON overload rather than back to this
        // Intent overload.
        return parseCalendarEventData(jsonString)
    }
}
