/*
 * Carries a paying activity across a Parcel as an id plus a Bundle of keyed properties, and
 * rebuilds a PayingActivity from them on demand. Both public converters share createActivity and
 * differ only in which Parcelable class the stored contents list is read as.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.samsung.android.sdk.moneta.memory.entity.activity.PayingActivity
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.ContentBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context.PlaceBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ActivityWrapper
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

import dialer.contacts.AndroidUtils.Companion.getDoubleOrNull

/**
 * A wrapper for [PayingActivity] that keeps its properties in a [Bundle].
 */
@Keep
class PayingActivityBundleWrapper(
    val id: String,
    val properties: Bundle,
) : ActivityWrapper() {

    /**
     * Reads the contents as the deprecated ContentWrapper type; the suppression covers only that
     * reference.
     */
    override fun toActivity(): PayingActivity {
        @Suppress("DEPRECATION")
        return createActivity(ContentWrapper::class.java)
    }

    /**
     * Same as toActivity, but expects the contents list to hold ContentBundleWrapper items.
     */
    fun toActivityV4(): PayingActivity {
        return createActivity(ContentBundleWrapper::class.java)
    }

    /**
     * Absent keys fall back: no contents list gives an empty list, no timestamp gives 0, and no
     * location gives a null context.
     */
    private fun <T : Parcelable> createActivity(contentParcelableClass: Class<T>): PayingActivity {
        return PayingActivity(
            id,
            properties.getParcelableArrayList(BUNDLE_KEY_CONTENTS, contentParcelableClass)
                ?.map {
                    // Any element that is neither wrapper type throws IllegalArgumentException, so
                    // the whole conversion fails rather than skipping it.
                    when (it) {
                        is ContentBundleWrapper -> it.toContent()
                        is ContentWrapper -> it.toContent()
                        else -> throw IllegalArgumentException("Unsupported content type: ${it::class.java}")
                    }
                } ?: emptyList(),
            properties.getLong(BUNDLE_KEY_TIMESTAMP, 0L),
            properties.getParcelable(BUNDLE_KEY_LOCATION, PlaceBundleWrapper::class.java)?.toContext(),
            properties.getString(BUNDLE_KEY_PAYMENT_TYPE),
            properties.getString(BUNDLE_KEY_MERCHANT_DISPLAY_NAME),
            getDoubleOrNull(BUNDLE_KEY_AMOUNT, properties),
        )
    }

    /**
     * The order here, id then bundle, must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeBundle(properties)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * These keys are the only link between whoever fills the bundle and createActivity, so
         * renaming one silently drops that field.
         */
        const val BUNDLE_KEY_CONTENTS = "contents"
        const val BUNDLE_KEY_TIMESTAMP = "timestamp"
        const val BUNDLE_KEY_LOCATION = "location"
        const val BUNDLE_KEY_PAYMENT_TYPE = "paymentType"
        const val BUNDLE_KEY_MERCHANT_DISPLAY_NAME = "merchantDisplayName"
        const val BUNDLE_KEY_AMOUNT = "amount"

        @JvmField
        val CREATOR: Parcelable.Creator<PayingActivityBundleWrapper> =
            object : Parcelable.Creator<PayingActivityBundleWrapper> {
                override fun createFromParcel(parcel: Parcel): PayingActivityBundleWrapper {
                    // A null id or bundle in the parcel throws NullPointerException from the
                    // non-null assertions.
                    return PayingActivityBundleWrapper(
                        parcel.readString()!!,
                        parcel.readBundle(PayingActivityBundleWrapper::class.java.classLoader)!!,
                    )
                }

                override fun newArray(size: Int): Array<PayingActivityBundleWrapper?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
