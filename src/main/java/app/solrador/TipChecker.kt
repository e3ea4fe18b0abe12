/*
 * Base of a singly linked chain of header tip checkers joined through next. dispatch, refresh and
 * setSettings each walk the chain from this checker, and every checker shares showTip to switch
 * the header and reload the list.
 */
package app.solrador

import app.calllog4.BaseCallLog
import app.calllog7.CallLogListImpl
import app.calllog7.CallLogScope
import app.calllog7.CallbackAdapter
import calllog.ui.OtherIdentifiable

abstract class TipChecker(
    protected val injectData: CallLogScope,
    private val owner: CallbackAdapter
) {
    var next: TipChecker? = null

    companion object {
        @JvmStatic
        fun hasDuration(callLog: BaseCallLog): Boolean {
            return callLog.contactId != 0L
        }
    }

    abstract fun check(callLog: BaseCallLog)

    fun dispatch(callLog: BaseCallLog) {
        check(callLog)
        // The next checker only runs if its tip type's ordinal does not exceed the current header's
        val priority = next?.getTipType()?.ordinal ?: OtherIdentifiable.SMART_CALL.ordinal
        // Read after check has run, so the comparison uses the header state check left behind.
        val currentCallLogHeaderState = this.injectData.view.getCallLogHeaderState()
        if (priority <= currentCallLogHeaderState.ordinal) {
            next?.let { nextTipChecker ->
                nextTipChecker.dispatch(callLog)
            }
        }
    }

    fun showTip() {
        injectData.view.onHeaderTypeChanged(getTipType())
        // owner.target must be a CallLogListImpl, or the cast throws ClassCastException.
        val ctx = owner.target as CallLogListImpl
        ctx.dataDisposables.clear()
        ctx.injectData.view.refreshList()
    }

    fun refresh() {
        loadSettings()
        next?.let(TipChecker::refresh)
    }

    fun setSettings() {
        // Only the first checker in the chain whose tip is in the header records a display; the
        // checkers after it are not visited.
        if (getTipType() == injectData.view.getCallLogHeaderState()) {
            recordDisplay()
            return
        }
        next?.setSettings()
    }

    abstract fun getTipType(): OtherIdentifiable

    abstract fun recordDisplay()

    abstract fun loadSettings()
}
