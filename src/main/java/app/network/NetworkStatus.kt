package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.Logger2
import app.calendar.PermissionsUtil
import app.places.PlacesPermissions

/**
 * Whether the places features can reach their servers (an active network with internet) and may
 * use the device location (the location permissions granted).
 */
class NetworkStatus(val connectivityManager: ConnectivityManager) {

    val isOnline: Boolean
        get() {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

    fun isConnected(): Boolean = isOnline

    fun hasPermission(): Boolean =
        PermissionsUtil.hasAllPermissions(Logger2.getContext(), PlacesPermissions.LOCATION_PERMISSIONS)
}
