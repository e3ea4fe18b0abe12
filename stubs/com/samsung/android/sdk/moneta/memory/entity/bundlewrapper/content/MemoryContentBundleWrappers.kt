package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import com.samsung.android.sdk.moneta.memory.entity.content.CallLog
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.content.Document
import com.samsung.android.sdk.moneta.memory.entity.content.FourWEvent
import com.samsung.android.sdk.moneta.memory.entity.content.GetRecommendationsResponse
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathEdge
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathNode
import com.samsung.android.sdk.moneta.memory.entity.content.KeywordInfo
import com.samsung.android.sdk.moneta.memory.entity.content.Media
import com.samsung.android.sdk.moneta.memory.entity.content.MediaSession
import com.samsung.android.sdk.moneta.memory.entity.content.MediaType
import com.samsung.android.sdk.moneta.memory.entity.content.MobileApplication
import com.samsung.android.sdk.moneta.memory.entity.context.Person
import com.samsung.android.sdk.moneta.memory.entity.context.Place
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/*
 * Stand-ins for the moneta memory SDK's call log, 4W event, media, document, media session and
 * mobile application bundle wrappers (vendor SDK, not served): a content kept as an id and a
 * properties bundle, written to a parcel in that order (as the tree's MessageBundleWrapper is),
 * rebuilt into its entity from the bundle; the graph path node and recommendations response
 * wrappers keep the bundle only. An absent
 * string gives "", an absent id or time 0, an absent person or place null.
 */

/** The id first, then the properties bundle. */
abstract class IdBundleContentWrapper(val id: String?, val properties: Bundle?) : ContentWrapper() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeBundle(properties)
    }

    protected fun string(key: String): String = properties?.getString(key, "") ?: ""

    protected fun long(key: String): Long = properties?.getLong(key, 0L) ?: 0L
}

class CallLogBundleWrapper(id: String?, properties: Bundle?) : IdBundleContentWrapper(id, properties) {
    override fun toContent(): Content {
        properties?.classLoader = Person::class.java.classLoader
        @Suppress("DEPRECATION")
        return CallLog(id, string("contentUri"), long("callLogId"), properties?.getParcelable("person"))
    }
}

class FourWEventBundleWrapper(id: String?, properties: Bundle?) : IdBundleContentWrapper(id, properties) {
    override fun toContent(): Content {
        properties?.classLoader = Place::class.java.classLoader
        @Suppress("DEPRECATION")
        return FourWEvent(
            id, string("who"), string("what"), string("where"), long("startTimestamp"), long("endTimestamp"),
            properties?.getParcelable("place"), properties?.getStringArrayList("tags"), null
        )
    }
}

class MediaBundleWrapper(id: String?, properties: Bundle?) : IdBundleContentWrapper(id, properties) {
    override fun toContent(): Content = Media(id, string("contentUri"), long("mediaId"))
}

class DocumentBundleWrapper(id: String?, properties: Bundle?) : IdBundleContentWrapper(id, properties) {
    override fun toContent(): Content = Document(id, string("title"), string("uri"), long("timestamp"))
}

class MediaSessionBundleWrapper(id: String?, properties: Bundle?) : IdBundleContentWrapper(id, properties) {
    /** The media type is kept by name; an absent or unknown name is UNKNOWN. */
    override fun toContent(): Content {
        properties?.classLoader = Uri::class.java.classLoader
        val typeName = string("type")
        @Suppress("DEPRECATION")
        return MediaSession(
            id, string("title"), MediaType.entries.firstOrNull { it.name == typeName } ?: MediaType.UNKNOWN,
            string("artist"), string("album"), properties?.getParcelable("uri"), optionalLong("duration"),
            string("packageName"), string("appName"), optionalLong("startTimestamp"), optionalLong("endTimestamp"),
            string("genre"), string("source"), string("description")
        )
    }

    private fun optionalLong(key: String): Long? = if (properties?.containsKey(key) == true) properties.getLong(key) else null
}

class MobileApplicationBundleWrapper(id: String?, properties: Bundle?) : IdBundleContentWrapper(id, properties) {
    override fun toContent(): Content =
        MobileApplication(id, string("packageName"), string("appName"), properties?.getStringArrayList("categories"))
}

/** A content kept as its properties bundle only, parcelled as that bundle. */
abstract class PropertiesContentWrapper(val properties: Bundle?) : ContentWrapper() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }
}

class GraphPathNodeBundleWrapper(properties: Bundle?) : PropertiesContentWrapper(properties) {
    override fun toContent(): Content {
        val bundle = properties
        bundle?.classLoader = GraphPathEdge::class.java.classLoader
        fun text(key: String): String = bundle?.getString(key, "") ?: ""
        fun time(key: String): Long? = if (bundle?.containsKey(key) == true) bundle.getLong(key) else null
        @Suppress("DEPRECATION")
        return GraphPathNode(
            text("iri"), text("type"), text("label"), text("value"), text("comment"), time("startTimestamp"),
            time("endTimestamp"), bundle?.getParcelableArrayList<GraphPathEdge>("edges") ?: emptyList()
        )
    }
}

class GetRecommendationsResponseBundleWrapper(properties: Bundle?) : PropertiesContentWrapper(properties) {
    override fun toContent(): Content {
        val bundle = properties
        bundle?.classLoader = KeywordInfo::class.java.classLoader
        @Suppress("DEPRECATION")
        return GetRecommendationsResponse(
            bundle?.getString("id", "") ?: "", bundle?.getParcelableArrayList<KeywordInfo>("keywords") ?: emptyList()
        )
    }
}
