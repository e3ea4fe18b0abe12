// Stands in for the vendor diagnostics SDK's client of the DiagMon agent.
package diagclient

import analyticsconfig.TrackerConfig
import android.content.Context

class DiagClient(@JvmField val context: Context, @JvmField val mode: Int, @JvmField val config: TrackerConfig) {
    @JvmField
    @Volatile
    var enabled: Boolean = false
}
