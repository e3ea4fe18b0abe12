/*
 * Carries content that is known only by its id and has no property Bundle. The id is the only
 * value written to the parcel, and toContent wraps it unchanged in an UnknownContent.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.ParcelCreator
import com.samsung.android.sdk.moneta.memory.entity.content.UnknownContent
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

@Keep
class UnknownContentBundleWrapper(
    val id: String
) : ContentWrapper() {

    override fun toContent(): UnknownContent {
        return UnknownContent(id)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnknownContentBundleWrapper> =
            ParcelCreator(6) as Parcelable.Creator<UnknownContentBundleWrapper>
    }

}
