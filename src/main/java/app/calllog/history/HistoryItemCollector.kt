/*
 * Appends each value it receives to the shared items list after casting it to the type that kind
 * selects, then returns Unit. This lets one class act as a Function1 that gathers several kinds of
 * results.
 */
package app.calllog.history

import app.calllog4.HistoryItem
import app.filter.ContactData2
import kotlin.Unit

class HistoryItemCollector(@JvmField val items: ArrayList<Any?>, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any {
        // Kind 0 and any unlisted kind cast to HistoryItem, 1 to non-null ContactData2, 2 to
        // String, and 3 and 4 to nullable ContactData2. A value of the wrong type throws
        // ClassCastException before anything is added.
        when (kind) {
            0 -> {
                items.add(value as HistoryItem)
                return Unit
            }
            1 -> {
                items.add(value as ContactData2)
                return Unit
            }
            2 -> {
                items.add(value as String)
                return Unit
            }
            3 -> {
                items.add(value as ContactData2?)
                return Unit
            }
            4 -> {
                items.add(value as ContactData2?)
                return Unit
            }
            else -> {
                items.add(value as HistoryItem)
                return Unit
            }
        }
    }
}
