/*
 * Wraps keyword information in a Bundle and turns it into a KeywordInfo that holds the keyword
 * text and a nested extra Bundle. Only the Bundle goes into the parcel, and toContent reads it
 * through the companion's key constants.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.DispatchingParcelCreator as BundleParcelCreator
import com.samsung.android.sdk.moneta.memory.entity.content.KeywordInfo

@Keep
class KeywordInfoBundleWrapper(val properties: Bundle) : Parcelable {

    fun toContent(): KeywordInfo {
        // An absent keyword becomes an empty string and an absent extra becomes a new empty
        // Bundle, so the result never holds a null extra.
        return KeywordInfo(
            keyword = properties.getString(BUNDLE_KEY_KEYWORD, ""),
            extra = properties.getBundle(BUNDLE_KEY_EXTRA) ?: Bundle(),
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KeywordInfoBundleWrapper> =
            BundleParcelCreator(3) as Parcelable.Creator<KeywordInfoBundleWrapper>

        const val BUNDLE_KEY_KEYWORD = "keyword"
        const val BUNDLE_KEY_EXTRA = "extra"

        const val BUNDLE_KEY_SCORE = "score"
        const val BUNDLE_KEY_MEDIA_ID_LIST = "mediaIdList"
        const val BUNDLE_KEY_WAVE_LIST = "waveList"

    }
}
