/*
 * Deferred logger handed to runIfFalse when a comparison fails. Type 0 logs the values as
 * booleans; any other type logs them as integers.
 */
package app.calllog4

import app.text.DebugLog

class DifferenceLogFunction(val name: Any?, val type: Int, val value: Any?) : () -> Unit {
    override fun invoke() {
        when(type) {
            0 -> DebugLog.logValue(StringBuilder("differentBoolean : ").append(name).append(" "), value, "CallLogViewItem")
            else -> DebugLog.logValue(StringBuilder("differentInteger : ").append(name).append(" "), value, "CallLogViewItem")
        }
    }
}
