package app.mapper

import app.calllog9.CallLogTypeUtil

/**
 * The map steps of the call history (history2) presenter's call log loads, run through
 * calllog3.FunctionAdapter. kind 19: the log the model layer read (an app.calldata.BaseCallLog, from
 * calllog.datasource.CallLogCallable or ContactQueryCall) as the app.calllog4.BaseCallLog row model
 * the presenter and its result handler keep; a value that already is one passes on unchanged.
 */
class CallLogMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        19 -> when (value) {
            is app.calldata.BaseCallLog -> CallLogTypeUtil.toListItemModel(value)
            else -> value
        }
        else -> throw IllegalArgumentException("CallLogMapper: unknown kind $kind")
    }
}
