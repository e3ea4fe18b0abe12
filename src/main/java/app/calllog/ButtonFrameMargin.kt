package app.calllog

import app.Logger2

/**
 * The result callbacks of the pending call log update that StartupTaskRunnable kind 6 flushes:
 * kind 23 is told the updated call logs, kind 24 the failure. Both only log; the call log list
 * reads the updated rows itself.
 */
class ButtonFrameMargin(val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            23 -> Logger2.info("CallLogUpdateHelper", "flushUpdateCallLogList done : " + (value as? Collection<*>)?.size)
            else -> Logger2.error("CallLogUpdateHelper", "flushUpdateCallLogList failed : " + (value as Throwable).message)
        }
        return Unit
    }
}
