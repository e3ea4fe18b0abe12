// Stands in for the places service client's request parameters: the values sent with a places server link (e.g. the
// register-a-missing-place page). The places requests themselves go to the places server (calllog.ui.ServiceHelper).
package com.samsung.android.dialer.places.serviceclient.kt

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object PlacesServiceClient {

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
