// Stands in for the vendor analytics SDK's agreement request. There is no analytics server here,
// so sending fails and the callback keeps the agreement stored.
package requests

import analyticsutil.AnalyticsLog
import callbacks.AgreementCallback

class AgreementRequest(
    @JvmField val trackingId: String?,
    @JvmField val key: String,
    @JvmField val timestamp: Long,
    @JvmField val callback: AgreementCallback,
) : Runnable {
    override fun run() {
        AnalyticsLog.debug("No analytics server; agreement $key for $trackingId kept")
        callback.onResult(false)
    }
}
