/*
 * Initializes the usage reporting SDK with the dialer tracking ID and exposes a lazily fetched
 * UsageReporter instance. init(true) never sets initialized, so each check-in call runs the SDK
 * setup again. A call with false marks it done and turns later calls into no-ops.
 */
package usagereport

import android.app.Application
import analytics.PropertyData
import analytics.UsageReporterSdk
import app.Logger2
import app.contacts.flow.UsageReporter
import java.util.concurrent.TimeUnit

class UsageReportServiceDialer2 {
    companion object {
        /**
         * Seven days in milliseconds, 604,800,000.
         */
        @JvmField
        val CACHE_DURATION_MS = TimeUnit.DAYS.toMillis(7)
    }

    private val reporterLazy: Lazy<UsageReporter> = lazy { UsageReporter.getInstance() }

    @JvmField
    var initialized = false

    val reporter: UsageReporter
        get() = reporterLazy.value

    fun init(isCheckIn: Boolean) {
        if (!initialized) {
            Logger2.logDebug("UsageReportServiceDialer", "checkInitialization start")

            // Create and configure property data
            val propertyData = PropertyData()
            propertyData.osVersion = "OneUI 9.5"
            propertyData.trackingId = "DIALER_TRACKING_ID" //Dialer
            // Logger2.context() must be an Application, or the cast in the call below throws.
            propertyData.isEnabled = true

            // Initialize SDK
            UsageReporterSdk.initialize(
                Logger2.context() as Application,
                propertyData
            )

            Logger2.logDebug("UsageReportServiceDialer", "DIALER tracking id =DIALER_TRACKING_ID")

            // For example, init(true) twice initializes the SDK twice, and a later init(false)
            // initializes once more and then blocks all further calls.
            if (!isCheckIn) {
                initialized = true
            }
        }
    }
}
