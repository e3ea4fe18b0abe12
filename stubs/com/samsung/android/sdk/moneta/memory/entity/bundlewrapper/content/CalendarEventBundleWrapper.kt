package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.os.Bundle
import android.os.Parcel
import com.samsung.android.sdk.moneta.memory.entity.content.CalendarEvent
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/**
 * Stand-in for the moneta memory SDK's CalendarEventBundleWrapper (vendor SDK, not served): a
 * calendar event content kept as an id and a properties bundle (title, times, organizer ...;
 * the place is not kept in the bundle),
 * written to a parcel in that order.
 */
class CalendarEventBundleWrapper(val id: String, val properties: Bundle) : ContentWrapper() {
    override fun toContent(): Content = CalendarEvent(
        id,
        properties.getString("title"),
        if (properties.containsKey("eventId")) properties.getLong("eventId") else null,
        properties.getString("description"),
        properties.getLong("startTimestamp", 0L),
        properties.getString("organizer"),
        properties.getString("location"),
        properties.getLong("endTimestamp", 0L),
        properties.getLong("reminderTimestamp", 0L),
        null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeBundle(properties)
    }
}
