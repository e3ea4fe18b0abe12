package firewall

import app.Logger2
import app.callhistory.CallHistoryModelSet

/**
 * The firewall app's model as the call history screen reaches it (`model.firewallModel().client`): the one client of
 * this process, made on first use. The screen asks for it only while the firewall app is installed.
 */
class FirewallModel(val client: FirewallClient) {
    companion object {
        val instance: FirewallModel by lazy { FirewallModel(FirewallClient(Logger2.getAppContext().contentResolver)) }
    }
}

fun CallHistoryModelSet.firewallModel(): FirewallModel = FirewallModel.instance
