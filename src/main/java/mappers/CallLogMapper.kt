package mappers

import app.calldata.BaseCallLog
import io.reactivex.rxjava3.functions.Function

/**
 * The map steps of the call history presenter's call log loads. kind 10: the newest VIP-mode
 * (firewall) log of the number, as the BaseCallLog the contact/call log combiner reads
 * (CombineFunction kind 2). kind only tells the call sites apart.
 */
class CallLogMapper(@JvmField val kind: Int) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        when (kind) {
            10 -> return value as BaseCallLog
            else -> throw IllegalArgumentException("CallLogMapper: unknown kind $kind")
        }
    }
}
