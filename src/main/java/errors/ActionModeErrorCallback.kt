package errors

import logging.LogFormatter

/**
 * Error callback of an action-mode task of the call log list; target is the action mode that
 * started it. kind names the task (8: removing the selected call log groups). The error is logged
 * and the action mode stays as it is.
 */
class ActionModeErrorCallback(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val what = if (kind == 8) "removeCallLogGroups error " else "action mode task $kind error "
        LogFormatter.logError(what, (value as Throwable).message, "CallLogActionModeImpl")
        return Unit
    }
}
