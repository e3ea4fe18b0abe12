/*
 * Each branch of createFromParcel must read fields in exactly the order its type's writer wrote
 * them, and newArray must cover the same kinds; any other kind throws IllegalArgumentException
 * from both methods.
 */
package app.dialer.data

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.PersonWrapper
import contacts.backup.QuabeBexResponse

/** Creator shared by several parcelable types; [kind] selects the type that is read. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ParcelableFactory(@JvmField val kind: Int) : Parcelable.Creator<Any?> {

    override fun createFromParcel(parcel: Parcel): Any? {
        return with(parcel) {
            when (kind) {
                 // Mirrors AdditionalContentData.writeToParcel: a null or unknown enum name
                 // throws, and any nonzero int means enabled.
                 0 -> AdditionalContentData(AdditionalContentType.valueOf(readString()!!),
                        readInt() != 0)
                 1 -> {
                     // The two ints come before the strings in the parcel, but QuabeBexResponse
                     // takes them second and third, so they are read into locals first.
                     val firstValue = readInt()
                     val secondValue = readInt()
                     QuabeBexResponse(readString(), firstValue, secondValue, readString())
                 }
                 2 -> PersonWrapper(readString()!!, readBundle(PersonWrapper::class.java.classLoader)!!)
                 // Kinds 3 and up are built by nothing here; they are in ParcelableFactoryLegacyKinds.kt.
                 else -> throw IllegalArgumentException("ParcelableFactory kind $kind")
            }
        }
    }

    override fun newArray(size: Int): Array<out Any?> = when (kind) {
         0 -> arrayOfNulls<AdditionalContentData>(size)
         1 -> arrayOfNulls<QuabeBexResponse>(size)
         2 -> arrayOfNulls<PersonWrapper>(size)
        else -> throw IllegalArgumentException("ParcelableFactory kind $kind")
    }
}
