package com.samsung.android.sdk.moneta.memory.entity.content

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.context.Person

/*
 * Stand-ins for the moneta memory SDK's content entities (vendor SDK, not served). Each holds the
 * fields its wrappers and parcel creators pass, in their order.
 */

/** A content the engine could not classify; only its id is kept. */
data class UnknownContent(val id: String) : Content()

/** A text message: its provider uri and row id, and the other party when known. */
data class Message(
    val id: String,
    val contentUri: String,
    val messageId: Long,
    val senderOrRecipient: Person?
) : Content()

/** A visited web page. */
data class WebPage(
    val id: String?,
    val title: String?,
    val url: String?,
    val searchKeyword: String?,
    val pageCategory: String?
) : Content()

/** A keyword with free-form extras. */
data class KeywordInfo(val keyword: String?, val extra: Bundle?) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    /** Parcelled as the keyword, then the extras bundle. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keyword)
        dest.writeBundle(extra)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeywordInfo> = object : Parcelable.Creator<KeywordInfo> {
            override fun createFromParcel(source: Parcel): KeywordInfo =
                KeywordInfo(source.readString(), source.readBundle(KeywordInfo::class.java.classLoader))

            override fun newArray(size: Int): Array<KeywordInfo?> = arrayOfNulls(size)
        }
    }
}

/** One edge of a knowledge-graph path. */
data class GraphPathEdge(
    val iri: String?,
    val nextNodeIri: String?,
    val inverse: Boolean,
    val label: String?,
    val comment: String?
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    /** Parcelled in field order; inverse as an int (non-zero is true). */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iri)
        dest.writeString(nextNodeIri)
        dest.writeInt(if (inverse) 1 else 0)
        dest.writeString(label)
        dest.writeString(comment)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GraphPathEdge> = object : Parcelable.Creator<GraphPathEdge> {
            override fun createFromParcel(source: Parcel): GraphPathEdge = GraphPathEdge(
                source.readString(), source.readString(), source.readInt() != 0, source.readString(), source.readString()
            )

            override fun newArray(size: Int): Array<GraphPathEdge?> = arrayOfNulls(size)
        }
    }
}

/** An installed application seen in an activity. */
data class MobileApplication(
    val id: String?,
    val packageName: String?,
    val appName: String?,
    val categories: List<String>?
) : Content()

/**
 * A calendar event: its title, event id, description, time span, organizer, location, reminder
 * time and place, in the order the parcel carries them.
 */
data class CalendarEvent(
    val id: String?,
    val title: String?,
    val eventId: Long?,
    val description: String?,
    val startTimestamp: Long,
    val organizer: String?,
    val location: String?,
    val endTimestamp: Long,
    val reminderTimestamp: Long,
    val place: com.samsung.android.sdk.moneta.memory.entity.context.Place?
) : Content()
