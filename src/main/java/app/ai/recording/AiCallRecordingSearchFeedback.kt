/*
 * Carries the feedback for one search result (its id, keyword, position out of a total count,
 * query arguments and a fallback flag) and writes it into a Parcel so it can pass between Android
 * components.
 */
package app.ai.recording

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import photo.PhotoLoadListener
import com.google.android.gms.internal.people.j_2

data class AiCallRecordingSearchFeedback(
    val resultId: String,
    val keyword: String,
    val position: Int,
    val totalCount: Int,
    val queryArgs: Bundle,
    val isFallback: Boolean
): Parcelable, PhotoLoadListener {
    override fun describeContents() = 0

    /**
     * Fields are written in declaration order, with the boolean as 1 or 0, and any reader must
     * take them back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resultId)
        dest.writeString(keyword)
        dest.writeInt(position)
        dest.writeInt(totalCount)
        dest.writeBundle(queryArgs)
        dest.writeInt(if (isFallback) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = j_2(28)
    }
}
