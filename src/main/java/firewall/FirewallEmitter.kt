package firewall

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.processors.PublishProcessor

/**
 * Maps each change that came through [source] to the firewall list [type] it is about, which is what the call
 * history screen's handlers receive (they only reload on it).
 */
class FirewallEmitter(private val source: PublishProcessor<Any>, private val type: Int) : Function<Any, Any> {
    override fun apply(change: Any): Any = type
}
