/*
 * Completed call log state that wraps one BaseCallLog and prints as Completed(baseCallLog=…).
 */
package app.dialer.info

import app.calldata.BaseCallLog

data class CompletedState(val baseCallLog: BaseCallLog) : LogState() {
    override fun toString(): String = "Completed(baseCallLog=$baseCallLog)"
}
