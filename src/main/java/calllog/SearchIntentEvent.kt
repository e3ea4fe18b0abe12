/*
 * A search event that carries one call log entry and prints itself as Completed.
 */
package calllog

import app.calllog4.BaseCallLog

data class SearchIntentEvent(val baseCallLog: BaseCallLog): SearchEvent() {

    override fun toString(): String {
        return "Completed(baseCallLog=$baseCallLog)"
    }
}
