package app.places

import com.samsung.android.dialer.places.serviceclient.kt.data.ListingType
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceAction
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource

/**
 * One places track event converted for the KT call-event report. The KT track-event data source
 * reads every member once and sends them as the JSON body of "/v2/search/callevent": getDetails
 * is "ktUsageType", getHours "chType", getWebsite the query keyword, getPoiId "id_poi", getPhone
 * "name", getFormattedAddress "bizTypeName", getName "categoryCd" and getCategory "adFlag".
 * A null string is sent as "".
 */
interface KtTrackEvent {
    /** The usage type: which action the user took on the place. */
    fun getDetails(): PlaceAction

    /** The channel the place was found through; it also picks which value is sent as the query. */
    fun getHours(): PlaceSource

    /** The search keyword of the query that found the place. */
    fun getWebsite(): String?

    /** The place's id. */
    fun getPoiId(): String?

    /** The place's name. */
    fun getPhone(): String?

    /** The place's business type name. */
    fun getFormattedAddress(): String?

    /** The place's category code. */
    fun getName(): String?

    /** The place's listing (sponsor) type. */
    fun getCategory(): ListingType
}
