/*
 * Initializes the usage reporting SDK at most once with the contact tracking ID and exposes a
 * lazily fetched UsageReporter instance.
 */
package usagereport

import android.app.Application
import analytics.PropertyData
import analytics.UsageReporterSdk
import app.Logger2
import app.contacts.flow.UsageReporter
import java.util.concurrent.TimeUnit

class UsageReportServiceContact2 {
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

    fun init() {
        if (!initialized) {
            Logger2.logDebug("UsageReportServiceContact", "saInit start")

            // Create and configure property data
            val propertyData = PropertyData()
            propertyData.osVersion = "OneUI 9.5"
            propertyData.trackingId = "CONTACT_TRACKING_ID" //CONTACT 
            // Logger2.context() must be an Application, or the cast in the call below throws.
            propertyData.isEnabled = true

            // Initialize SDK
            UsageReporterSdk.initialize(
                Logger2.context() as Application,
                propertyData
            )

            Logger2.logDebug("UsageReportServiceContact", "saInit :CONTACT_TRACKING_ID")
            // Set only after the SDK call returns, so an exception there leaves it false and a
            // later init retries.
            initialized = true

        }
    }
}
