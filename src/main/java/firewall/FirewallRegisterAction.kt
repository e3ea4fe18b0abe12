package firewall

import io.reactivex.rxjava3.functions.Consumer
import org.reactivestreams.Subscription

/** Run when the screen subscribes to the firewall events of [type]: registers [callback] with [client]. */
class FirewallRegisterAction(
    private val client: FirewallClient,
    private val callback: FirewallCallback,
    private val type: Int,
) : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
        client.registerListener(type, callback)
    }
}
