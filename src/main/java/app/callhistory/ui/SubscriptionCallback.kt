/*
 * Subscription callback for a RecentsFetcher: kind 0 logs "onSubscribe" under the owner's tag, and
 * any other kind forwards its argument to owner.onError.
 */
package app.callhistory.ui

import app.Logger2
import app.history.RecentsFetcher
import kotlin.jvm.functions.Function1

class SubscriptionCallback(
    private val owner: RecentsFetcher,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                Logger2.logDebug(owner.tag, "onSubscribe")
            }
            else -> {
                // A non-Throwable argument makes this cast throw ClassCastException.
                val throwable = p1 as Throwable
                owner.onError(throwable)
            }
        }
        return Unit
    }
}
