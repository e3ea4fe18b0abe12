package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.DispatchingParcelCreator
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.EngramBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.context.TravelState

/**
 * Wrapper class for [TravelState] that serializes its data into a [Bundle].
 *
 * @property properties Bundle containing the properties of the Context.
 */
@Keep
class TravelStateBundleWrapper(
    properties: Bundle
) : Parcelable {

    /**
     * Properties of the Context, represented as a [Bundle].
     */
    val properties = properties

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
     * Converts this [TravelStateBundleWrapper] into a [TravelState] object.
     *
     * @return The unwrapped [TravelState] object.
     */
    fun toContext(): TravelState {
        // Each field has its own fallback: a missing engram or country code gives null, while a
        // missing isAbroad flag gives false. The engram is stored as an EngramBundleWrapper and
        // unwrapped here. The typed getParcelable overload needs API level 33 or later.
        return TravelState(
            engram = properties.getParcelable(BUNDLE_KEY_ENGRAM, EngramBundleWrapper::class.java)?.toEngram(),
            countryCode = properties.getString(BUNDLE_KEY_COUNTRY_CODE),
            isAbroad = properties.getBoolean(BUNDLE_KEY_IS_ABROAD, false)
        )
    }

    /**
     * Writes the data from this object to a [Parcel].
     *
     * @param dest The destination Parcel to write to.
     * @param flags Additional flags (unused in this implementation).
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the bundle is written, so the engram, country code and flag all come back through
        // it.
        dest.writeBundle(properties)
    }

    companion object {
        /**
         * The key used in the [Bundle] to store the engram of the travel state.
         */
        const val BUNDLE_KEY_ENGRAM = "engram"

        /**
         * The key used in the [Bundle] to store the country code of the travel state.
         */
        const val BUNDLE_KEY_COUNTRY_CODE = "countryCode"

        /**
         * The key used in the [Bundle] to store whether the user is abroad or not.
         */
        const val BUNDLE_KEY_IS_ABROAD = "isAbroad"

        /**
         * Creator for creating instances of [TravelStateBundleWrapper] from a [Parcel].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TravelStateBundleWrapper> = DispatchingParcelCreator(10) as Parcelable.Creator<TravelStateBundleWrapper>
    }
}
