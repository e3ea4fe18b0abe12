/*
 * Carries an HTTP status, an optional header Bundle, optional body bytes and an optional request
 * id through a Parcel. CREATOR rebuilds each instance through the Parcel constructor.
 */
package com.samsung.android.stella.sdk

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class GeneralHttpResponse(
    val statusCode: Int,
    val responseHeaders: Bundle?,
    val body: ByteArray?,
    val clientRequestId: String?,
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them. The class's own loader is
     * passed so the header Bundle can unmarshal its contents.
     */
    constructor(parcel: Parcel) : this(
        statusCode = parcel.readInt(),
        responseHeaders = parcel.readBundle(GeneralHttpResponse::class.java.classLoader),
        body = parcel.createByteArray(),
        clientRequestId = parcel.readString(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(statusCode)
        dest.writeBundle(responseHeaders)
        dest.writeByteArray(body)
        dest.writeString(clientRequestId)
    }

    companion object CREATOR : Parcelable.Creator<GeneralHttpResponse> {
        override fun createFromParcel(parcel: Parcel): GeneralHttpResponse = GeneralHttpResponse(parcel)
        override fun newArray(size: Int): Array<GeneralHttpResponse?> = arrayOfNulls(size)
    }
}
