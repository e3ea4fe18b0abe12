/*
 * Each class only writes itself to a Parcel through writeToParcel. The two private helpers put an
 * int flag in front of an optional long or an optional parcelable, and the parcelable is then
 * written inline. None of these classes has a CREATOR.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.content

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathEdge
import com.samsung.android.sdk.moneta.memory.entity.content.MediaType
import com.samsung.android.sdk.moneta.memory.entity.context.Person
import com.samsung.android.sdk.moneta.memory.entity.context.Place

/*
 * Stand-ins for the moneta memory SDK's v1 content wrappers (vendor SDK, not served): a call
 * log entry, a 4W (who/what/when/where) event, a knowledge-graph path node and edge, a media
 * item, a mobile application, a calendar event, a document, a media session, a message and a
 * web page, each written to a parcel in the order the tree's parcel creator reads it
 * (a nullable value behind an int flag, 0 for null; a person or place inline).
 */

private fun Parcel.writeOptionalLong(value: Long?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeLong(value)
    }
}

private fun Parcel.writeOptional(value: Parcelable?, flags: Int) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        value.writeToParcel(this, flags)
    }
}

class CallLogWrapperV1(
    val id: String?,
    val contentUri: String?,
    val callLogId: Long,
    val person: Person?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentUri)
        dest.writeLong(callLogId)
        dest.writeOptional(person, flags)
    }
}

class FourWEventWrapperV1(
    val id: String?,
    val who: String?,
    val what: String?,
    val where: String?,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val place: Place?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(who)
        dest.writeString(what)
        dest.writeString(where)
        dest.writeLong(startTimestamp)
        dest.writeLong(endTimestamp)
        dest.writeOptional(place, flags)
    }
}

class GraphPathNodeWrapperV1(
    val iri: String?,
    val type: String?,
    val label: String?,
    val value: String?,
    val comment: String?,
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val edges: List<GraphPathEdge>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iri)
        dest.writeString(type)
        dest.writeString(label)
        dest.writeString(value)
        dest.writeString(comment)
        dest.writeOptionalLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
        dest.writeInt(edges.size)
        for (edge in edges) {
            edge.writeToParcel(dest, flags)
        }
    }
}

class MediaWrapperV1(
    val id: String?,
    val contentUri: String?,
    val mediaId: Long
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentUri)
        dest.writeLong(mediaId)
    }
}

class MobileApplicationWrapperV1(
    val id: String?,
    val packageName: String?,
    val appName: String?,
    val categories: List<String>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(packageName)
        dest.writeString(appName)
        dest.writeStringList(categories)
    }
}

class CalendarEventWrapperV1(
    val id: String?,
    val title: String?,
    val eventId: Long?,
    val description: String?,
    val startTimestamp: Long,
    val organizer: String?,
    val location: String?,
    val endTimestamp: Long,
    val reminderTimestamp: Long,
    val place: Place?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeOptionalLong(eventId)
        dest.writeString(description)
        dest.writeLong(startTimestamp)
        dest.writeString(organizer)
        dest.writeString(location)
        dest.writeLong(endTimestamp)
        dest.writeLong(reminderTimestamp)
        dest.writeOptional(place, flags)
    }
}

class DocumentWrapperV1(
    val id: String?,
    val title: String?,
    val uri: String?,
    val timestamp: Long
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(uri)
        dest.writeLong(timestamp)
    }
}

class GraphPathEdgeWrapperV1(
    val iri: String?,
    val nextNodeIri: String?,
    val inverse: Boolean,
    val label: String?,
    val comment: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Builds a GraphPathEdge from the wrapper's fields and lets it write itself, so this
        // wrapper's parcel bytes are the edge's bytes.
        GraphPathEdge(iri, nextNodeIri, inverse, label, comment).writeToParcel(dest, flags)
    }
}

class MediaSessionWrapperV1(
    val id: String?,
    val title: String?,
    val type: MediaType,
    val artist: String?,
    val album: String?,
    val uri: Uri?,
    val duration: Long?,
    val packageName: String?,
    val appName: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        // The media type is written as its enum constant name, so renaming a constant changes what
        // is written.
        dest.writeString(type.name)
        dest.writeString(artist)
        dest.writeString(album)
        // Unlike the other optional values in this file, the URI goes through writeParcelable
        // rather than the int-flag helper.
        dest.writeParcelable(uri, flags)
        dest.writeOptionalLong(duration)
        dest.writeString(packageName)
        dest.writeString(appName)
    }
}

class MessageWrapperV1(
    val id: String?,
    val contentUri: String?,
    val messageId: Long,
    val senderOrRecipient: Person?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentUri)
        dest.writeLong(messageId)
        dest.writeOptional(senderOrRecipient, flags)
    }
}

class WebPageWrapperV1(
    val id: String?,
    val title: String?,
    val url: String?,
    val searchKeyword: String?,
    val pageCategory: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(searchKeyword)
        dest.writeString(pageCategory)
    }
}
