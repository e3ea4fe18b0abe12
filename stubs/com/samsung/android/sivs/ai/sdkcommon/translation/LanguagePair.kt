package com.samsung.android.sivs.ai.sdkcommon.translation

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the SIVS AI SDK's LanguagePair (vendor SDK, not served): the source and target
 * language of a translation, parcelled as the two strings in that order (the app's merged parcel
 * creator reads them back so).
 */
class LanguagePair : Parcelable {
    var source: String? = null
    var target: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
        dest.writeString(target)
    }

    override fun toString(): String = "LanguagePair(source=$source, target=$target)"
}
