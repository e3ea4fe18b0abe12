package firewall

import io.reactivex.rxjava3.functions.Action

/** Run when the screen's subscription to the firewall events of [type] is disposed: unregisters [callback]. */
class FirewallUnregisterAction(
    private val client: FirewallClient,
    private val callback: FirewallCallback,
    private val type: Int,
) : Action {
    override fun run() {
        client.unregisterListener(callback)
    }
}
