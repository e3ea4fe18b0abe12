/*
 * Wraps a keyword entry as an id plus a Bundle of properties and converts it into a Keyword. The
 * id is parcelled separately from the Bundle, and toContent matches the stored category names
 * against KeywordType.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.ParcelCreator
import com.samsung.android.sdk.moneta.memory.entity.content.Keyword
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper
import com.samsung.android.sdk.moneta.memory.entity.content.KeywordType

@Keep
class KeywordBundleWrapper(val id: String, val properties: Bundle) : ContentWrapper() {

    override fun toContent(): Keyword {
        // A missing category list yields an empty list, and order and duplicates are kept, so
        // ["A", "A"] with no matching entry becomes [UNKNOWN, UNKNOWN].
        return Keyword(
            id = id,
            keyword = properties.getString(BUNDLE_KEY_KEYWORD, ""),
            // Category names without a matching entry fall back to UNKNOWN
            categories = properties.getStringArrayList(BUNDLE_KEY_CATEGORY)?.map { category ->
                KeywordType.entries.firstOrNull { it.name == category } ?: KeywordType.UNKNOWN
            }?.toList() ?: emptyList()
        )
    }

    /**
     * Returns an empty Keyword that ignores this wrapper's id and properties.
     */
    fun getUnknownContent(): Keyword {
        return Keyword("", "", emptyList())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The id is written before the Bundle, so the reading side must read them in that order.
        dest.writeString(id)
        dest.writeBundle(properties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KeywordBundleWrapper> =
            ParcelCreator(3) as Parcelable.Creator<KeywordBundleWrapper>

        const val BUNDLE_KEY_KEYWORD = "keyword"
        const val BUNDLE_KEY_CATEGORY = "category"

    }
}
