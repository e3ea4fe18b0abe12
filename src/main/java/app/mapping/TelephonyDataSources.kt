package app.mapping

import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.satellite.wrapper.SatelliteManagerWrapper
import app.Logger2

/**
 * Builds the telephony data source a PackageModel reads (DependencyFactory kind 12), over the
 * application context's telephony, subscription and satellite services.
 */
object TelephonyDataSources {

    /** A new source on every call. A missing satellite wrapper class leaves that service null. */
    @JvmStatic
    fun createWidgetSource(): DataSource {
        val context = Logger2.getAppContext()
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val subscriptionManager = SubscriptionManager.from(context)
        var satelliteManager: SatelliteManagerWrapper? = null
        try {
            satelliteManager = SatelliteManagerWrapper.getInstance(context)
        } catch (ignored: NoClassDefFoundError) {
        }
        return TelephonyDataSource(telephonyManager, subscriptionManager, context.contentResolver, satelliteManager)
    }
}
