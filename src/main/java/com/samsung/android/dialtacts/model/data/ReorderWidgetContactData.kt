/*
 * Immutable row for the widget reorder list that carries an id, name, photo, position and name
 * initial, and can be passed through a Parcel.
 */
package com.samsung.android.dialtacts.model.data

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.people.h_2

/**
 * Contact entry used by the widget reorder view.
 */
data class ReorderWidgetContactData(
    @JvmField
    val id: Long,
    @JvmField
    val displayName: String?,
    @JvmField
    val photoUri: String?,
    @JvmField
    val photoId: Long,
    @JvmField
    val position: Int,
    @JvmField
    val nameInitial: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Writes long, string, string, long, int, string in property order. The reading side must
        // use the same types in the same sequence, or the values shift.
        dest.writeLong(id)
        dest.writeString(displayName)
        dest.writeString(photoUri)
        dest.writeLong(photoId)
        dest.writeInt(position)
        dest.writeString(nameInitial)
    }

    companion object {
        /**
         * Exposes the creator as a static field for the Parcelable machinery; it comes from
         * h_2(12) cast to the creator type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReorderWidgetContactData> = h_2(12) as Parcelable.Creator<ReorderWidgetContactData>
    }
}
