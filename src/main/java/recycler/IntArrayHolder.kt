package recycler

import android.os.Parcel
import android.os.Parcelable
import app.parcel4.CreatorDispatcher

/**
 * A full-span item of a staggered grid's span lookup: the adapter position of an item that spans
 * every column, the direction of the gap it leaves, whether that gap is unwanted, and the gap
 * left in each span. TaggedHolder's span lookup keeps a list of them and moves their positions
 * when items are inserted or removed; the saved state carries them through a Parcel, read back
 * by CreatorDispatcher's kind 24.
 */
class IntArrayHolder() : Parcelable {

    @JvmField
    var position: Int = 0

    @JvmField
    var gapDir: Int = 0

    @JvmField
    var hasUnwantedGapAfter: Boolean = false

    @JvmField
    var gapPerSpan: IntArray? = null

    override fun describeContents(): Int = 0

    /**
     * Written in the order CreatorDispatcher reads it: position, gap direction, the unwanted-gap
     * flag as 1/0, then the span count followed by the gaps (readIntArray reads its own length
     * again), or 0 with no array.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        dest.writeInt(gapDir)
        dest.writeInt(if (hasUnwantedGapAfter) 1 else 0)
        val gaps = gapPerSpan
        if (gaps != null && gaps.isNotEmpty()) {
            dest.writeInt(gaps.size)
            dest.writeIntArray(gaps)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = CreatorDispatcher(24)
    }
}
