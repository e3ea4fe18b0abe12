/*
 * Rebuilds an object from a parcel according to the kind held in [a], in the shape of a Parcelable
 * creator: createFromParcel reads one value and newArray makes an array for the same kind's type.
 * Kinds 0 and 1 walk a SafeParcel object field by field, while kinds 12 and 17 hand the parcel to
 * the type's own reading. Any other kind makes both methods return null.
 */
package com.google.android.gms.internal.people

import android.os.Parcel
import com.samsung.android.scloud.rpc.ProfileRequest
import com.samsung.android.sivs.ai.sdkcommon.translation.LanguageDirection
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

// Kinds 0, 1, 12 and 17 of j_2: constructed by nothing here, and their types (people i/p_2/g_2/e_2, ProfileRequest, LanguageDirection) exist in no source of this tree.
internal class j_2LegacyKinds(@JvmField val a: Int) {
    fun createFromParcel(parcel: Parcel): Any? {
        return when (a) {
            0 -> {
                // validateObjectHeader consumes the object header and returns the position where
                // its fields end, and the loop below reads headers until it reaches that position.
                val end = SafeParcelReader.validateObjectHeader(parcel)
                var first: g_2? = null
                var second: e_2? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // The low 16 bits of each field header hold the field id, so a header of
                    // 0x00040003 gives field id 3.
                    val fieldId = header and 0xFFFF
                    if (fieldId == 1) {
                        first = SafeParcelReader.createParcelable(parcel, header, g_2.CREATOR) as g_2?
                    } else if (fieldId != 2) {
                        // Unknown field ids are skipped so that the next readInt lands on the
                        // following field's header.
                        SafeParcelReader.skipUnknownField(parcel, header)
                    } else {
                        second = SafeParcelReader.createParcelable(parcel, header, e_2.CREATOR) as e_2?
                    }
                }
                // ensureAtEnd throws if reading did not stop exactly at the end position the
                // object header gave.
                SafeParcelReader.ensureAtEnd(parcel, end)
                i(first, second)
            }
            1 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                var firstText: String? = null
                var secondText: String? = null
                // Fields that never appear in the parcel keep these defaults: null for the strings
                // and 0 for the ints.
                var firstNumber = 0
                var secondNumber = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    if (fieldId == 1) {
                        firstText = SafeParcelReader.createString(parcel, header)
                    } else if (fieldId == 2) {
                        secondText = SafeParcelReader.createString(parcel, header)
                    } else if (fieldId == 3) {
                        firstNumber = SafeParcelReader.readInt(parcel, header)
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    } else {
                        secondNumber = SafeParcelReader.readInt(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                // Constructor order differs from field order: field 1, then field 3, then field 4,
                // then field 2.
                p_2(firstText, firstNumber, secondNumber, secondText)
            }
            12 -> {
                val profileRequest = ProfileRequest()
                profileRequest.readFromParcel(parcel)
                profileRequest
            }
            17 -> LanguageDirection(parcel, 0)
            else -> null
        }
    }

    /**
     * Each known kind gets an array of [size] null elements typed to what createFromParcel returns
     * for that kind.
     */
    fun newArray(size: Int): Array<*>? {
        return when (a) {
            0 -> arrayOfNulls<i>(size)
            1 -> arrayOfNulls<p_2>(size)
            12 -> arrayOfNulls<ProfileRequest>(size)
            17 -> arrayOfNulls<LanguageDirection>(size)
            else -> null
        }
    }
}
