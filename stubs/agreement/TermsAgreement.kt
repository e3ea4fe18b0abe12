// Stands in for the vendor analytics SDK's terms agreement: the user's agreement state for one
// tracker. status 3 means no agreement is to be sent; agreementKey names the stored agreement.
package agreement

import analyticsconfig.TrackerConfig
import android.app.Application
import android.content.Context

class TermsAgreement(@JvmField val application: Application, @JvmField val config: Any?) {
    @JvmField
    val agreementKey: Any? = (config as TrackerConfig?)?.trackingId

    @JvmField
    val status: Int = application.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE)
        .getInt("agreementStatus", 3)

    /** Stores the agreement under key with its timestamp, as SATerms keeps unsent agreements. */
    fun store(key: String, timestamp: Long) {
        application.getSharedPreferences("SATerms", Context.MODE_PRIVATE).edit().putLong(key, timestamp).apply()
    }

    /** Removes a sent agreement from SATerms. */
    fun remove(key: String) {
        application.getSharedPreferences("SATerms", Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
