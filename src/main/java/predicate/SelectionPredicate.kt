package predicate

import app.calllog4.BaseCallLog
import app.calllog8.ContactHighlighter
import java.util.function.Predicate

/**
 * Stream filter over the calls of a merged row, selected by [kind]; [target] holds the captured
 * value.
 * - 6: a call whose number the selection ([target], the adapter's ContactHighlighter) highlights.
 */
class SelectionPredicate(private val kind: Int, private val target: Any?) : Predicate<Any?> {

    override fun test(value: Any?): Boolean {
        return when (kind) {
            6 -> {
                val callLog = value as BaseCallLog
                (target as ContactHighlighter).isHighlighted(callLog.number, callLog.e164Number)
            }
            else -> throw IllegalStateException("SelectionPredicate: unknown kind $kind")
        }
    }
}
