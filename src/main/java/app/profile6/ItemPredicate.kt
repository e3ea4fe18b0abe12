package app.profile6

import app.calllog4.CallLogViewItem
import java.util.function.Predicate

/**
 * Shared stream filter whose test is selected by [kind]; [target] holds the captured value.
 * - 5: a call-log row that the grouped row [target] holds (its timestamp is among the group's
 *   items), used to expand a grouped row into its calls.
 * - 17: a non-null value (for example a data-item list that a mime type may not have).
 * - 21: a call-log row (not a header or the smart tip).
 * - 22: a row that is marked (checked in select mode).
 */
class ItemPredicate(private val kind: Int, private val target: Any?) : Predicate<Any?> {

    constructor(kind: Int) : this(kind, null)

    override fun test(value: Any?): Boolean {
        return when (kind) {
            5 -> (target as CallLogViewItem).items.contains((value as CallLogViewItem).timestamp)
            17 -> value != null
            21 -> (value as CallLogViewItem).isCallLog()
            22 -> (value as CallLogViewItem).isMarked
            else -> throw IllegalStateException("ItemPredicate: unknown kind $kind")
        }
    }
}
