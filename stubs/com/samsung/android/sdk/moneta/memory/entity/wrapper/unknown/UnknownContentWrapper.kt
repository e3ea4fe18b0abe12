package com.samsung.android.sdk.moneta.memory.entity.wrapper.unknown

import android.os.Parcel
import com.samsung.android.sdk.moneta.memory.entity.content.Content
import com.samsung.android.sdk.moneta.memory.entity.content.UnknownContent
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/**
 * Stand-in for the moneta memory SDK's UnknownContentWrapper (vendor SDK, not served): a content
 * the engine could not classify, kept (and parcelled) as its id only; an absent id is "".
 */
class UnknownContentWrapper(val id: String?) : ContentWrapper() {
    override fun toContent(): Content = UnknownContent(id.orEmpty())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }
}
