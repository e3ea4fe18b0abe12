/*
 * Immutable link between a media URI, a local time value and a person id, with value-based
 * equality over all three.
 */
package com.samsung.android.dialtacts.model.data

import android.net.Uri

/**
 * Media item linked to a person.
 */
class LinkedPhotoData constructor(
    val mediaUri: Uri,
    val localtime: Long,
    val personId: Long
) {

    /**
     * Two instances are equal only when mediaUri, localtime and personId all match; Uri.equals
     * compares the two URIs by their string forms.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LinkedPhotoData) {
            return false
        }
        val that = other as LinkedPhotoData?
        if (!mediaUri.equals(
                that!!.mediaUri
            )
        ) {
            return false
        }
        if (localtime != that.localtime) {
            return false
        }
        if (personId != that.personId) {
            return false
        }
        return true
    }

    /**
     * Folds the same three fields with the multiplier 31, matching equals so that equal objects
     * hash alike.
     */
    override fun hashCode(): Int {
        var result: Int = this.mediaUri.hashCode()
        result = result * 31 + localtime.hashCode()
        result = result * 31 + personId.hashCode()
        return result
    }

    override fun toString(): String {
        return "LinkedPhotoData(mediaUri=" + this.mediaUri + ", localtime=" + localtime + ", personId=" + personId + ")"
    }
}
