/*
 * Has two constructors that fix kind and the meaning of the generic first and second fields. Kind
 * 0 comes from CallLogListImpl and holds the old and new logs. Kind 1 comes from CallLogPickerImpl
 * and holds the action type and its data. invoke casts the fields back according to kind, so their
 * types depend on which constructor built the object.
 */
package app.calllog7

import app.action.ListActionData
import app.calllog4.BaseCallLog
import app.solrador.TipChecker
import app.calllog4.CallLogViewItem
import dialer.contacts.AndroidUtils

class CallLogPostLoadCallback : (Any?) -> Any? {
    @JvmField val kind: Int
    @JvmField val owner: AndroidUtils
    @JvmField val row: CallLogViewItem
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val position: Int

    constructor(
        owner: CallLogListImpl,
        row: CallLogViewItem,
        oldLog: BaseCallLog,
        newLog: BaseCallLog,
        position: Int
    ) {
        kind = 0
        this.owner = owner
        this.row = row
        first = oldLog
        second = newLog
        this.position = position
    }

    constructor(
        owner: CallLogPickerImpl,
        actionType: String,
        data: ListActionData,
        row: CallLogViewItem,
        position: Int
    ) {
        kind = 1
        this.owner = owner
        first = actionType
        second = data
        this.row = row
        this.position = position
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val listImpl = owner as CallLogListImpl
                val oldLog = first as BaseCallLog
                val newLog = second as BaseCallLog
                val newRow = arg as CallLogViewItem

                // The old row is pinned before it is replaced by the reloaded row at the captured
                // position.
                row.isPinned = true
                listImpl.replaceItem(row, newRow, position)
                // Only a new log that differs from the old one is queued in pendingUpdates, but
                // every new log still goes to the phishing tip checker.
                if (!oldLog.isSameCallLog(newLog)) {
                    listImpl.pendingUpdates.add(newLog)
                }
                (listImpl.lazyPhishingPresenter.value as TipChecker).dispatch(newLog)
            }
            else -> {
                val picker = owner as CallLogPickerImpl
                val actionType = first as String
                val data = second as ListActionData
                val result = arg as Boolean

                // Passes the Boolean result on to the view along with the captured action type,
                // data, row and position.
                picker.injectData.view.onItemActionExecuted(actionType, data, row, position, result)
            }
        }
        return Unit
    }
}
