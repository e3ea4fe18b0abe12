package com.samsung.android.sdk.moneta.basicdomain.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Stands in for the vendor personal-data SDK's (moneta) FaceImageData: a person's face image, the
 * image file path (data) and its uri, with the face's box in it (any side may be unknown).
 * Parcelled in constructor order, each optional int behind a presence flag.
 */
@Keep
data class FaceImageData(
    val data: String?,
    val uri: String?,
    val pos_left: Int?,
    val pos_right: Int?,
    val pos_top: Int?,
    val pos_bottom: Int?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
        dest.writeString(uri)
        for (value in arrayOf(pos_left, pos_right, pos_top, pos_bottom)) {
            if (value == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaceImageData> = object : Parcelable.Creator<FaceImageData> {
            override fun createFromParcel(source: Parcel): FaceImageData {
                val data = source.readString()
                val uri = source.readString()
                val positions = IntArray(4)
                val present = BooleanArray(4)
                for (i in 0 until 4) {
                    present[i] = source.readInt() != 0
                    if (present[i]) {
                        positions[i] = source.readInt()
                    }
                }
                return FaceImageData(
                    data,
                    uri,
                    if (present[0]) positions[0] else null,
                    if (present[1]) positions[1] else null,
                    if (present[2]) positions[2] else null,
                    if (present[3]) positions[3] else null
                )
            }

            override fun newArray(size: Int): Array<FaceImageData?> = arrayOfNulls(size)
        }
    }
}
