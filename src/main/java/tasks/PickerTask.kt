package tasks

import app.Logger2
import app.action.ListActionData
import app.calllog.picker.CallLogPickerSelectionManager
import io.reactivex.rxjava3.functions.Action

/**
 * A task of the call-log picker, picked by kind (run off the main thread through CallLogController.runTask):
 * 10: the picked list handed in at start (CallLogPickerSelectionManager.addAll in RCS mode) gets its RCS data
 * requested fresh, one number at a time, before the entries are stored: each number is asked of the picker's IMS
 * side (CallLogPickerImpl.checkRcsAbility, the same request addSelection makes for one number through
 * NumberCheckTask mode 1); the answer is logged as ResultHandler kind 20 logs it. The kind's body is read
 * from its caller's comment and the one-number request beside it.
 */
class PickerTask(
    @JvmField val kind: Int,
    @JvmField val arg: Any?,
    @JvmField val target: Any?
) : Action {

    override fun run() {
        when (kind) {
            10 -> {
                val manager = target as CallLogPickerSelectionManager
                val picker = manager.controller.getImsPickerImpl()
                for (entry in (arg as List<*>).filterIsInstance<ListActionData>()) {
                    val number = entry.phoneNumber
                    if (number.isNullOrEmpty()) {
                        continue
                    }
                    val capable = picker.checkRcsAbility(number)
                    Logger2.info("CallLogPickerImpl", "complete request update rcs data. wait listener : cap is $capable")
                }
            }
        }
    }
}
