/*
 * Builds one of several parcelable types from a Parcel, choosing the type by the integer given to
 * the constructor. createFromParcel reads fields in a fixed order and passes them straight to the
 * matching constructor, and newArray allocates a typed array of nulls. Both methods accept the
 * same four codes and throw IllegalArgumentException for any other. A private helper rejects a
 * fixed-width field whose stored size differs from the expected size.
 */
package app.parcel4

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.lifestyle.social.entity.ContactChannel
import com.samsung.android.sdk.moneta.lifestyle.social.entity.option.FrequentContactRequestOption
import app.action.ActionData
import app.action.MultiNumberItem
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import widget.CoverScreenPeldeVanWidgetData

/**
 * The type code is fixed for the life of an instance, so each parcelable type needs its own
 * creator instance.
 */
class ParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        when (type) {
            6 -> {
                // Values are positional, so the read order must match the write order exactly;
                // each readString()!! throws NullPointerException if a null was written there.
                return CoverScreenPeldeVanWidgetData(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()
                )
            }
            11 -> {
                return ActionData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }
            12 -> {
                return MultiNumberItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong()
                )
            }
            23 -> {
                // The leading int is a presence flag. A 0 gives a null channel and reads no name
                // string; any other value means the next string is an enum constant name, which
                // valueOf rejects if unknown. The final string may be null.
                return FrequentContactRequestOption(
                    if (parcel.readInt() == 0) null else ContactChannel.valueOf(
                        parcel.readString()!!
                    ), parcel.readString()
                )
            }
        }
        // Reached only when no branch above returned.
        throw IllegalArgumentException("no parcelable of type $type")
    }

    override fun newArray(size: Int): Array<out Any?> {
        return when (type) {
                6 -> {
                    arrayOfNulls<CoverScreenPeldeVanWidgetData>(size)
                }
                11 -> {
                    arrayOfNulls<ActionData>(size)
                }
                12 -> {
                    arrayOfNulls<MultiNumberItem>(size)
                }
                23 -> {
                    arrayOfNulls<FrequentContactRequestOption>(size)
                }
                else -> throw IllegalArgumentException("no parcelable of type $type")
            }
    }
}

/** A field of a fixed-width type must hold exactly [expected] bytes. */
private fun validateFixedSize(parcel: Parcel, size: Int, expected: Int) {
    // For example, expected 4 and size 8 produce "Expected size 4 got 8 (0x8)".
    if (size != expected) {
        throw SafeParcelReader.ParseException(
            "Expected size $expected got $size (0x${Integer.toHexString(size)})",
            parcel
        )
    }
}
