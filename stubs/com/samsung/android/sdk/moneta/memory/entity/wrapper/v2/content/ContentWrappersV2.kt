/*
 * Each class writes itself to a Parcel and rebuilds its entity in toContent. Person and place
 * wrappers become contexts through toContext. Only the graph edge wrapper has a CREATOR.
 */
package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.content

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.content.CallLog
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.content.FourWEvent
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathEdge
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathNode
import com.samsung.android.sdk.moneta.memory.entity.content.Media
import com.samsung.android.sdk.moneta.memory.entity.content.MobileApplication
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PersonWrapperV2
import com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context.PlaceWrapperV2

/*
 * Stand-ins for the moneta memory SDK's v2 content wrappers (vendor SDK, not served): call log,
 * 4W event, graph path edge and node, media and mobile application. Each is written to a parcel
 * in the order the tree's parcel creators read it (a nullable value behind an int flag, 0 for
 * null; a person, place or edge inline) and rebuilt into its entity in toContent.
 */

private fun Parcel.writeOptional(value: Parcelable?, flags: Int) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        value.writeToParcel(this, flags)
    }
}

private fun Parcel.writeOptionalLong(value: Long?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeLong(value)
    }
}

class CallLogWrapperV2(
    val id: String?,
    val contentUri: String?,
    val callLogId: Long,
    val personWrapper: PersonWrapperV2?
) : ContentWrapper() {
    override fun toContent(): Content = CallLog(id, contentUri, callLogId, personWrapper?.toContext())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentUri)
        dest.writeLong(callLogId)
        dest.writeOptional(personWrapper, flags)
    }
}

class FourWEventWrapperV2(
    val id: String?,
    val who: String?,
    val what: String?,
    val where: String?,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val placeWrapper: PlaceWrapperV2?,
    val tags: List<String>?
) : ContentWrapper() {
    /**
     * The tags are passed on, and the last FourWEvent argument is always null here.
     */
    override fun toContent(): Content =
        FourWEvent(id, who, what, where, startTimestamp, endTimestamp, placeWrapper?.toContext(), tags, null)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(who)
        dest.writeString(what)
        dest.writeString(where)
        dest.writeLong(startTimestamp)
        dest.writeLong(endTimestamp)
        dest.writeOptional(placeWrapper, flags)
        dest.writeStringList(tags)
    }
}

class GraphPathEdgeWrapperV2(
    val iri: String?,
    val nextNodeIri: String?,
    val inverse: Boolean,
    val label: String?,
    val comment: String?
) : ContentWrapper() {
    override fun toContent(): GraphPathEdge = GraphPathEdge(iri, nextNodeIri, inverse, label, comment)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        toContent().writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GraphPathEdgeWrapperV2> = object : Parcelable.Creator<GraphPathEdgeWrapperV2> {
            // Reads, in order, the IRI, the next-node IRI, an int that is true when non-zero, the
            // label and the comment.
            override fun createFromParcel(source: Parcel): GraphPathEdgeWrapperV2 = GraphPathEdgeWrapperV2(
                source.readString(), source.readString(), source.readInt() != 0, source.readString(), source.readString()
            )

            override fun newArray(size: Int): Array<GraphPathEdgeWrapperV2?> = arrayOfNulls(size)
        }
    }
}

class GraphPathNodeWrapperV2(
    val iri: String?,
    val type: String?,
    val label: String?,
    val value: String?,
    val comment: String?,
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val edgeWrappers: List<GraphPathEdgeWrapperV2>
) : ContentWrapper() {
    override fun toContent(): Content = GraphPathNode(
        iri, type, label, value, comment, startTimestamp, endTimestamp, edgeWrappers.map { it.toContent() }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iri)
        dest.writeString(type)
        dest.writeString(label)
        dest.writeString(value)
        dest.writeString(comment)
        dest.writeOptionalLong(startTimestamp)
        dest.writeOptionalLong(endTimestamp)
        dest.writeInt(edgeWrappers.size)
        for (edge in edgeWrappers) {
            edge.writeToParcel(dest, flags)
        }
    }
}

class MediaWrapperV2(
    val id: String?,
    val contentUri: String?,
    val mediaId: Long
) : ContentWrapper() {
    override fun toContent(): Content = Media(id, contentUri, mediaId)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(contentUri)
        dest.writeLong(mediaId)
    }
}

class MobileApplicationWrapperV2(
    val id: String?,
    val packageName: String?,
    val appName: String?,
    val categories: List<String>?
) : ContentWrapper() {
    override fun toContent(): Content = MobileApplication(id, packageName, appName, categories)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(packageName)
        dest.writeString(appName)
        dest.writeStringList(categories)
    }
}
