package com.samsung.android.sdk.moneta.memory.entity.content

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.context.Person
import com.samsung.android.sdk.moneta.memory.entity.context.Place
import com.samsung.android.sdk.moneta.memory.entity.context.Poi

/*
 * Stand-ins for the moneta memory SDK's call log, 4W event, keyword (with its KeywordType), document,
 * recommendations response,
 * media and graph path node contents (vendor SDK, not served). Each is written to a parcel in the
 * order the tree's parcel creators read it (a nullable value behind an int flag, 0 for null; a
 * person, place, point of interest or edge inline; a keyword type by its name). Only UNKNOWN is known of KeywordType.
 */

private fun Parcel.writeOptional(value: Parcelable?, flags: Int) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        value.writeToParcel(this, flags)
    }
}

/** The category of a keyword. */
enum class KeywordType {
    UNKNOWN
}

/** One call log entry: its id, content uri, the call log row id and the other party. */
data class CallLog(
    val id: String?,
    val contentUri: String?,
    val callLogId: Long,
    val person: Person?
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentUri)
        dest.writeLong(callLogId)
        dest.writeOptional(person, flags)
    }
}

/** A who/what/when/where event: its texts, start and end time, place, tags and nearby points. */
data class FourWEvent(
    val id: String?,
    val who: String?,
    val what: String?,
    val where: String?,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val place: Place?,
    val tags: List<String>?,
    val pois: List<Poi>?
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(who)
        dest.writeString(what)
        dest.writeString(where)
        dest.writeLong(startTimestamp)
        dest.writeLong(endTimestamp)
        dest.writeOptional(place, flags)
        dest.writeStringList(tags)
        if (pois == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pois.size)
            for (poi in pois) {
                poi.writeToParcel(dest, flags)
            }
        }
    }
}

/** A keyword and its categories. */
data class Keyword(
    val id: String?,
    val keyword: String?,
    val categories: List<KeywordType>
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(keyword)
        dest.writeInt(categories.size)
        for (category in categories) {
            dest.writeString(category.name)
        }
    }
}

/** A media item: its id, content uri and media store id. */
data class Media(
    val id: String?,
    val contentUri: String?,
    val mediaId: Long
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentUri)
        dest.writeLong(mediaId)
    }
}

/** One node of a knowledge-graph path: its iri, type, label, value, comment, time span and edges. */
data class GraphPathNode(
    val iri: String?,
    val type: String?,
    val label: String?,
    val value: String?,
    val comment: String?,
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val edges: List<GraphPathEdge>
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iri)
        dest.writeString(type)
        dest.writeString(label)
        dest.writeString(value)
        dest.writeString(comment)
        for (time in listOf(startTimestamp, endTimestamp)) {
            if (time == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(time)
            }
        }
        dest.writeInt(edges.size)
        for (edge in edges) {
            edge.writeToParcel(dest, flags)
        }
    }
}

/** A document: its id, title, uri and time. */
data class Document(
    val id: String?,
    val title: String?,
    val uri: String?,
    val timestamp: Long
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(uri)
        dest.writeLong(timestamp)
    }
}

/** The engine's answer to a recommendations request: its id and the keywords recommended. */
data class GetRecommendationsResponse(
    val id: String?,
    val keywords: List<KeywordInfo>
) : Content(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(keywords.size)
        for (keyword in keywords) {
            keyword.writeToParcel(dest, flags)
        }
    }
}
