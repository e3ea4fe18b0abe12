/*
 * Holds the extra data of a calendar-event push, with each property mapped to the JSON key of the
 * same name through Gson's SerializedName.
 */
package com.samsung.android.stella.sdk.model.push

import com.google.gson.annotations.SerializedName

/**
 * Only calendarEventId and gameCode have no default; action falls back to "CREATE" and
 * gameProfileId to an empty string when the object is built in Kotlin without them.
 */
data class CalendarEventExtraData(
    @SerializedName("calendarEventId") val calendarEventId: String,
    @SerializedName("title") val title: String? = null,
    @SerializedName("startAt") val startAt: Long? = null,
    @SerializedName("endAt") val endAt: Long? = null,
    @SerializedName("allDay") val allDay: Boolean? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("timeZone") val timeZone: String? = null,
    @SerializedName("notificationAt") val notificationAt: Long? = null,
    @SerializedName("gameCode") val gameCode: String,
    @SerializedName("action") val action: String = "CREATE",
    @SerializedName("outLinkUrl") val outLinkUrl: String? = null,
    @SerializedName("gameProfileId") val gameProfileId: String = "",
    @SerializedName("updatedAt") val updatedAt: Long? = null,
) : PushExtraData
