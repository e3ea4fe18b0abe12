package layout

import android.os.Parcel
import android.os.Parcelable
import app.parcel4.CreatorDispatcher

/** Two ints parcelled in order, [first] then [second]; CreatorDispatcher kind 10 reads them back. */
class IntPairRecord : Parcelable {
    @JvmField
    var first: Int = 0

    @JvmField
    var second: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(first)
        dest.writeInt(second)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = CreatorDispatcher(10)
    }
}
