package com.samsung.android.sdk.moneta.memory.option.wrapper.v3.query

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-ins for the moneta memory SDK's v3 query option bundle wrappers (vendor SDK, not served):
 * each carries its query in a Bundle and parcels only the bundle, the form the tree's parcel
 * creators (app.parcel4.CreatorDispatcher kinds 13 to 16, app.parcel4.ParcelCreator) read.
 */

abstract class QueryOptionBundleWrapper(val properties: Bundle?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }
}

class ActivityQueryOptionBundleWrapper(properties: Bundle?) : QueryOptionBundleWrapper(properties)
class ContentQueryOptionBundleWrapper(properties: Bundle?) : QueryOptionBundleWrapper(properties)
class EngramQueryOptionBundleWrapper(properties: Bundle?) : QueryOptionBundleWrapper(properties)
class ExercisingQueryOptionBundleWrapper(properties: Bundle?) : QueryOptionBundleWrapper(properties)
class PlaceQueryOptionBundleWrapper(properties: Bundle?) : QueryOptionBundleWrapper(properties)
class ScheduledTravelActivityQueryOptionBundleWrapper(properties: Bundle?) : QueryOptionBundleWrapper(properties)
class TravelEngramQueryOptionBundleWrapper(properties: Bundle?) : QueryOptionBundleWrapper(properties)
class TravelStateQueryOptionBundleWrapper(properties: Bundle?) : QueryOptionBundleWrapper(properties)
