/*
 * Factory for the system LocationManager: GpsLocationDataSource hands the shared INSTANCE to lazy,
 * so the "location" service is looked up once, on first access.
 */
package app.places

import android.location.LocationManager
import app.Logger2
import kotlin.jvm.internal.Lambda

class LocationManagerProvider(arity: Int) : Lambda<LocationManager>(arity), () -> LocationManager {
    override fun invoke(): LocationManager {
        val systemService = Logger2.appContext().getSystemService("location")
        return systemService as LocationManager
    }

    companion object {
        @JvmField
        val INSTANCE = LocationManagerProvider(0)
    }
}
