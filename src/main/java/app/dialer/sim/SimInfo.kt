package app.dialer.sim

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * A SIM's id and name with the time it was recorded. The shared creator's kind 7 reads id, name
 * and time back in the order writeToParcel writes them.
 */
class SimInfo : Parcelable {
    @JvmField var id: String? = null
    @JvmField var name: String? = null
    @JvmField var time: Long = 0L

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeLong(time)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<SimInfo> = ParcelCreator(7) as Parcelable.Creator<SimInfo>
    }
}
