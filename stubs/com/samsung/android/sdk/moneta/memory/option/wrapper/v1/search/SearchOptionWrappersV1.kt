package com.samsung.android.sdk.moneta.memory.option.wrapper.v1.search

import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-ins for the moneta memory SDK's v1 search option wrappers (vendor SDK, not served): the
 * v1 parcel form of the search options (types as raw ints, booleans as ints), each written in the
 * order the tree's parcel creator (app.parcel4.CreatorDispatcher kinds 2 to 5) reads it.
 */

/** Activity search: keywords, a page (limit from offset), the activity type and content fill. */
class EngramSearchActivityOptionWrapperV1(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val activityType: Int,
    val contentFill: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keywords)
        dest.writeInt(limit)
        dest.writeInt(offset)
        dest.writeInt(activityType)
        dest.writeInt(if (contentFill) 1 else 0)
    }
}

/** Content statistics for the keywords and one content type. */
class EngramSearchContentStatOptionWrapperV1(
    val keywords: String?,
    val contentType: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keywords)
        dest.writeInt(contentType)
    }
}

/** Graph search: keywords and the destination IRI. */
class EngramSearchGraphOptionWrapperV1(
    val keywords: String?,
    val destIri: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keywords)
        dest.writeString(destIri)
    }
}

/** General search: keywords, a page and content fill. */
class EngramSearchOptionWrapperV1(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val contentFill: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keywords)
        dest.writeInt(limit)
        dest.writeInt(offset)
        dest.writeInt(if (contentFill) 1 else 0)
    }
}

/** Content search: keywords, a page and the content type code (app.parcel4.ParcelCreator kind 3). */
class EngramSearchContentOptionWrapperV1(
    val keywords: String?,
    val limit: Int,
    val offset: Int,
    val contentType: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keywords)
        dest.writeInt(limit)
        dest.writeInt(offset)
        dest.writeInt(contentType)
    }
}

/** Engram statistics for the keywords (app.parcel4.ParcelCreator kind 4). */
class EngramSearchEngramStatOptionWrapperV1(val keywords: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keywords)
    }
}

/**
 * Intent search: keywords and an optional page (app.parcel4.ParcelCreator kind 5); each nullable
 * number as an int marker (0 = null) then the value.
 */
class EngramSearchIntentOptionWrapperV1(
    val keywords: String?,
    val limit: Int?,
    val offset: Int?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keywords)
        if (limit == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(limit) }
        if (offset == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(offset) }
    }
}
