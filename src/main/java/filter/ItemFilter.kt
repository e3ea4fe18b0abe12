package filter

import app.calllog4.CallLogViewItem
import java.util.function.Predicate

/**
 * Stream filter of the call-log adapter whose test is selected by [kind]:
 * - 22: a call-log row (not a header or the smart tip), the rows that select-all marks.
 * - 23: a row that is marked (checked in select mode), the rows that the selection count counts.
 */
class ItemFilter(private val kind: Int) : Predicate<Any?> {

    override fun test(value: Any?): Boolean {
        val item = value as CallLogViewItem
        return when (kind) {
            22 -> item.isCallLog()
            23 -> item.isMarked
            else -> throw IllegalStateException("ItemFilter: unknown kind $kind")
        }
    }
}
