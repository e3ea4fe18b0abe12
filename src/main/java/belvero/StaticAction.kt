package belvero

import app.Logger2 as Logger
import io.reactivex.rxjava3.functions.Action

/**
 * Completion actions of [BelveRoPresenter] that need no presenter. kind 12: the rows related to
 * deleted call logs (removed by data id) are gone; only logged, the list refresh follows the call
 * log delete itself.
 */
class StaticAction(@JvmField val kind: Int) : Action {

    override fun run() {
        when (kind) {
            12 -> Logger.info("BelveRoPresenter", "related call log data deleted")
            else -> throw IllegalArgumentException("StaticAction kind $kind")
        }
    }
}
