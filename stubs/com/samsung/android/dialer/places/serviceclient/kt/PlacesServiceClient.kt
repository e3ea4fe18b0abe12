// Stands in for the places service client: the remote places backend (a server this build cannot reach) that a place's
// similar places load from (ruling 175(1)). Every request fails cleanly with PlacesUnavailableException ("not
// available"), so the place detail screen takes its load-failed path; nothing is answered from canned data.
package com.samsung.android.dialer.places.serviceclient.kt

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.place.model.Place

/** A places request that cannot be served: the places backend is not available. */
class PlacesUnavailableException(request: String) : RuntimeException("places service not available: $request")

object PlacesServiceClient {

    /** The places near (latitude, longitude) in the category of the place with this business id. */
    @JvmStatic
    fun getSimilarPlaces(businessId: String, categoryCode: String, latitude: Double, longitude: Double): List<Place> =
        throw PlacesUnavailableException("getSimilarPlaces($businessId)")

    /**
     * The parameters sent with a places server link (e.g. the register-a-missing-place page): the
     * server keys from serverConfig ("appkey", "com_info"; null here, this build has no server
     * config, so both stay null), the protocol version, the model, the device type, the OS and the
     * current network (WIFI before MOBILE, null with neither). The line-number hash the vendor client
     * adds is left out: it needs the serving carrier's client.
     */
    @JvmStatic
    fun buildRequestParams(context: Context, serverConfig: Map<String, String>?): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        params["appkey"] = serverConfig?.get("appkey")
        params["com_info"] = serverConfig?.get("com_info")
        params["ver"] = if ("KT" != params["com_info"]) "1.2.0" else "1.2.1"
        params["model"] = Build.MODEL.replaceFirst("SAMSUNG-", "")
        params["device_type"] = if (context.resources.configuration.smallestScreenWidthDp >= 600) "PAD" else "MOBILE"
        params["os_info"] = "Android " + Build.VERSION.RELEASE
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val caps = cm?.getNetworkCapabilities(cm.activeNetwork)
        params["nw_info"] = when {
            caps == null -> null
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            else -> null
        }
        return params
    }
}
