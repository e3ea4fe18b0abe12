package com.samsung.android.sdk.moneta.memory.entity.wrapper.unknown

import android.os.Parcel
import com.samsung.android.sdk.moneta.memory.entity.activity.Activity
import com.samsung.android.sdk.moneta.memory.entity.activity.UnknownActivity
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/**
 * Stand-in for the moneta memory SDK's UnknownActivityWrapper (vendor SDK, not served): an
 * activity the engine could not classify, kept as its id and its wrapped contents. Parcel order,
 * the one the tree's parcel creator (kind 26) reads: id, the content count, then each content as
 * a parcelable; an absent id is "".
 */
class UnknownActivityWrapper(
    val id: String?,
    val contents: List<ContentWrapper>
) : ActivityWrapper() {
    override fun toActivity(): Activity = UnknownActivity(id.orEmpty(), contents.map { it.toContent() })

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(contents.size)
        for (content in contents) {
            dest.writeParcelable(content, flags)
        }
    }
}
