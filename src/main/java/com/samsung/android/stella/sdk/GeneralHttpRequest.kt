/*
 * Carries an HTTP request description across process boundaries as a Parcelable, writing and
 * reading its fields in one fixed order.
 */
package com.samsung.android.stella.sdk

import android.os.Bundle
import android.os.Parcel

data class GeneralHttpRequest(
    val method: Int,
    val backend: Int,
    val pathOrUrl: String,
    val headers: Bundle?,
    val query: Bundle?,
    val body: ByteArray?,
    val contentType: String?,
    val clientRequestId: String?,
) : android.os.Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * misreads every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readBundle(GeneralHttpRequest::class.java.classLoader),
        parcel.readBundle(GeneralHttpRequest::class.java.classLoader),
        parcel.createByteArray(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(method)
        dest.writeInt(backend)
        dest.writeString(pathOrUrl)
        dest.writeBundle(headers)
        dest.writeBundle(query)
        dest.writeByteArray(body)
        dest.writeString(contentType)
        dest.writeString(clientRequestId)
    }

    override fun describeContents(): Int = 0

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : android.os.Parcelable.Creator<GeneralHttpRequest> {
        override fun createFromParcel(parcel: Parcel): GeneralHttpRequest = GeneralHttpRequest(parcel)

        override fun newArray(size: Int): Array<GeneralHttpRequest?> = arrayOfNulls(size)
    }
}
