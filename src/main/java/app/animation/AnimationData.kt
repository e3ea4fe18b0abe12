package app.animation

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * An animation's id with the parcelable that describes it. The shared creator's kind 19 reads id
 * and then animation, the order writeToParcel writes them.
 */
class AnimationData : Parcelable {
    @JvmField var id: Int = 0
    @JvmField var animation: Parcelable? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeParcelable(animation, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AnimationData> = ParcelCreator(19) as Parcelable.Creator<AnimationData>
    }
}
