/*
 * Carries one graph path edge across processes as a Bundle and rebuilds a GraphPathEdge from it
 * when asked. Only the Bundle is written to the parcel. toContent reads the fields back through
 * the companion's key constants, so the sender must use the same key names.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.ParcelCreator
import com.samsung.android.sdk.moneta.memory.entity.content.GraphPathEdge

@Keep
class GraphPathEdgeBundleWrapper(val properties: Bundle) : Parcelable {

    fun toContent(): GraphPathEdge {
        // Missing IRI keys become empty strings and a missing inverse flag becomes false, while
        // label and comment stay null when absent.
        return GraphPathEdge(
            iri = properties.getString(BUNDLE_KEY_IRI, ""),
            nextNodeIri = properties.getString(BUNDLE_KEY_NEXT_NODE_IRI, ""),
            inverse = properties.getBoolean(BUNDLE_KEY_INVERSE, false),
            label = properties.getString(BUNDLE_KEY_LABEL),
            comment = properties.getString(BUNDLE_KEY_COMMENT)
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GraphPathEdgeBundleWrapper> =
            ParcelCreator(2) as Parcelable.Creator<GraphPathEdgeBundleWrapper>

        const val BUNDLE_KEY_IRI = "iri"
        const val BUNDLE_KEY_NEXT_NODE_IRI = "nextNodeIri"
        const val BUNDLE_KEY_INVERSE = "inverse"
        const val BUNDLE_KEY_LABEL = "label"
        const val BUNDLE_KEY_COMMENT = "comment"

    }
}
