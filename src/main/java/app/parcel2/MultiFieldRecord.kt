package app.parcel2

import android.os.Parcel
import android.os.Parcelable
import app.parcel.DispatchingParcelCreator
import parcelio.ParcelWriter

/**
 * A record of the people service written as a safe parcel: field 2 an int, 3 a string, 4 a long,
 * 5 to 10 ints, each under its field id. DispatchingParcelCreator's last kind reads it back; the
 * people service's reply (zzk, case 14) carries it.
 */
class MultiFieldRecord(
    @JvmField val field2: Int,
    @JvmField val field3: String?,
    @JvmField val field4: Long,
    @JvmField val field5: Int,
    @JvmField val field6: Int,
    @JvmField val field7: Int,
    @JvmField val field8: Int,
    @JvmField val field9: Int,
    @JvmField val field10: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = ParcelWriter.beginObjectHeader(dest, 20293)
        ParcelWriter.writeHeader(dest, 2, 4)
        dest.writeInt(field2)
        ParcelWriter.writeString(dest, 3, field3)
        ParcelWriter.writeHeader(dest, 4, 8)
        dest.writeLong(field4)
        for ((id, value) in listOf(5 to field5, 6 to field6, 7 to field7, 8 to field8, 9 to field9, 10 to field10)) {
            ParcelWriter.writeHeader(dest, id, 4)
            dest.writeInt(value)
        }
        ParcelWriter.finishObjectHeader(dest, start)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<MultiFieldRecord> =
            DispatchingParcelCreator(29) as Parcelable.Creator<MultiFieldRecord>
    }
}
