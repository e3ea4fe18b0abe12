package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.DispatchingParcelCreator
import com.samsung.android.sdk.moneta.memory.entity.content.WebPage
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

/**
 * Wrapper class for [WebPage] that serializes its data into a [Bundle].
 *
 * @property id Unique ID of the content.
 * @property properties Bundle containing the properties of the Content.
 */
@Keep
class WebPageBundleWrapper(
    val id: String,
    val properties: Bundle
) : ContentWrapper() {

    /**
     * Describes the kinds of special objects contained in this Parcelable.
     * This implementation always returns 0.
     *
     * @return Always returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts the Parcelable object into a [WebPage].
     *
     */
    override fun toContent(): WebPage {
        val bundle = properties
        // An absent or null key yields an empty string, so WebPage never gets null text fields.
        // The id comes from the field, not from the bundle.
        return WebPage(
            id = id,
            title = bundle.getString(BUNDLE_KEY_TITLE, ""),
            url = bundle.getString(BUNDLE_KEY_URL, ""),
            searchKeyword = bundle.getString(BUNDLE_KEY_SEARCH_KEYWORD, ""),
            pageCategory = bundle.getString(BUNDLE_KEY_PAGE_CATEGORY, ""),
        )
    }

    /**
     * Writes the data from this object to a [Parcel].
     *
     * @param dest The destination Parcel to write to.
     * @param flags Additional flags (unused in this implementation).
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The id is written ahead of the bundle, so the reading side must take a string first and
        // then the bundle. Swapping these two writes breaks every parcel written in the other
        // order.
        dest.writeString(id)
        dest.writeBundle(properties)
    }

    /**
     * Changing these key names breaks reading of bundles that were filled using the old names.
     */
    companion object {
        /**
         * The key used in the [Bundle] to store the title of the webpage.
         */
        const val BUNDLE_KEY_TITLE = "title"

        /**
         * The key used in the [Bundle] to store the URL of the webpage.
         */
        const val BUNDLE_KEY_URL = "url"

        /**
         * The key used in the [Bundle] to store the search keyword related to the webpage.
         */
        const val BUNDLE_KEY_SEARCH_KEYWORD = "searchKeyword"

        /**
         * The key used in the [Bundle] to store the category of the webpage.
         */
        const val BUNDLE_KEY_PAGE_CATEGORY = "pageCategory"

        /**
         * Creator for creating instances of [WebPageBundleWrapper] from a [Parcel].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WebPageBundleWrapper> = DispatchingParcelCreator(6) as Parcelable.Creator<WebPageBundleWrapper>
    }
}
