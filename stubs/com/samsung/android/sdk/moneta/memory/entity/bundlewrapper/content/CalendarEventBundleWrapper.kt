package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.os.Bundle
import android.os.Parcel
import com.samsung.android.sdk.moneta.memory.entity.content.CalendarEvent
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/**
 * Stand-in for the moneta memory SDK's CalendarEventBundleWrapper (vendor SDK, not served): a
 * calendar event content kept as an id and a properties bundle (title, start and end time),
 * written to a parcel in that order.
 */
class CalendarEventBundleWrapper(val id: String, val properties: Bundle) : ContentWrapper() {
    override fun toContent(): Content = CalendarEvent(
        id,
        properties.getString("title"),
        properties.getLong("startTimestamp", 0L),
        if (properties.containsKey("endTimestamp")) properties.getLong("endTimestamp") else null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeBundle(properties)
    }
}
