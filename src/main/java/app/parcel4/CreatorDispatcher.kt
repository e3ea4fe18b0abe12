/*
 * Rebuilds one of five parcelable types from a Parcel, choosing the type by the integer kind fixed
 * at construction. createFromParcel reads each type's fields one after another, and newArray makes
 * an empty typed array for the same kind. Both methods throw IllegalArgumentException for any kind
 * other than 6, 10, 11, 23 or 24.
 */
package app.parcel4

import app.action.ActionData
import app.action.ListActionData
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.calllog4.ItemList
import com.samsung.android.sdk.moneta.lifestyle.social.entity.ContactChannel
import com.samsung.android.sdk.moneta.lifestyle.social.entity.option.MostContactRequestOption
import layout.IntPairRecord
import app.ai.recording.AiCallRecordingSearchFeedback
import recycler.IntArrayHolder
import widget.PeldeVanWidgetData

// One creator shared by many parcelable types; kind selects the type it builds.
class CreatorDispatcher(
    val kind: Int,
) : Parcelable.Creator<Any> {
    /**
     * Parcel values are read in sequence with no field names, so each branch must read in exactly
     * the order the values were written; one read out of place shifts every later value. A
     * readString()!! throws NullPointerException if a null string was written there.
     */
    override fun createFromParcel(source: Parcel): Any {
        return when (kind) {
            // Reads nine values in this order: long, two non-null strings, long, non-null string,
            // int, nullable string, long, nullable string.
            6 -> PeldeVanWidgetData(
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                source.readString()!!,
                source.readInt(),
                source.readString(),
                source.readLong(),
                source.readString(),
            )

            10 -> IntPairRecord().apply {
                first = source.readInt()
                second = source.readInt()
            }

            // Booleans arrive as ints, and any non-zero value counts as true. Nested parcelables
            // are loaded with ListActionData's class loader. The last argument is read by
            // ActionData.CREATOR from this same parcel, so it takes the values that come after the
            // final boolean.
            11 -> ListActionData(
                source.readString(),
                source.readParcelable<Uri?>(ListActionData::class.java.classLoader),
                source.readInt(),
                source.readInt(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readParcelable<ItemList?>(ListActionData::class.java.classLoader),
                source.readString()!!,
                source.readInt() != 0,
                source.readString(),
                source.readParcelable<Uri?>(ListActionData::class.java.classLoader),
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readParcelable<ItemList?>(ListActionData::class.java.classLoader),
                source.readInt(),
                source.readInt(),
                source.readInt() != 0,
                source.readString(),
                source.readLong(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString()!!,
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readParcelable<AiCallRecordingSearchFeedback?>(ListActionData::class.java.classLoader),
                source.readString()!!,
                source.readInt() != 0,
                ActionData.CREATOR.createFromParcel(source),
            )

            // A leading int marks whether a channel is present. With 0, the channel is null and no
            // name is read. Otherwise the enum name is read and passed to valueOf, which throws
            // for an unknown name.
            23 -> MostContactRequestOption(
                if (source.readInt() == 0) null else ContactChannel.valueOf(source.readString()!!),
                source.readString(),
            )

            24 -> IntArrayHolder().apply {
                position = source.readInt()
                gapDir = source.readInt()
                // Only exactly 1 counts as true here, unlike the non-zero test in kind 11, so a
                // stored 2 gives false.
                hasUnwantedGapAfter = source.readInt() == 1
                val size = source.readInt()
                // When size is 0 or negative, gapPerSpan keeps its default and no array data is read.
                if (size > 0) {
                    // For a size of 3, this makes a three-int array and assigns it before filling.
                    // Parcel.readIntArray then reads its own length prefix after size and throws
                    // if that length differs from the array's.
                    val array = IntArray(size)
                    gapPerSpan = array
                    source.readIntArray(array)
                }
            }

            else -> throw IllegalArgumentException("no parcelable of kind $kind")
        }
    }

    /**
     * Covers the same five kinds as createFromParcel and returns a typed array of size nulls.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (kind) {
            6 -> arrayOfNulls<PeldeVanWidgetData>(size)
            10 -> arrayOfNulls<IntPairRecord>(size)
            11 -> arrayOfNulls<ListActionData>(size)
            23 -> arrayOfNulls<MostContactRequestOption>(size)
            24 -> arrayOfNulls<IntArrayHolder>(size)
            else -> throw IllegalArgumentException("no parcelable of kind $kind")
        }
    }
}
