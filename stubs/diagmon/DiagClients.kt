// Stands in for the vendor diagnostics SDK's client factory: one client per tracking id.
package diagmon

import analyticsconfig.TrackerConfig
import android.content.Context
import diagclient.DiagClient

object DiagClients {
    private val clients = HashMap<String?, DiagClient>()

    @JvmStatic
    fun create(context: Context, mode: Int, config: TrackerConfig): Any =
        synchronized(clients) { clients.getOrPut(config.trackingId) { DiagClient(context, mode, config) } }
}
