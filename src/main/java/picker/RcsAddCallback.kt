package picker

import app.action.ListActionData
import app.calllog4.CallLogViewItem
import app.calllog7.CallLogPickerImpl

/**
 * The call-log picker's add after its RCS check (DispatchAdapter opcode 16, which names it CallLogStateCallback):
 * CallLogPickerSelectionManager.addSelection asks whether the number [key] takes RCS messages and hands the answer
 * (a Boolean, DispatchAdapter opcode 11's mapping of the capability) here; the picker fragment then stores the entry
 * [data] of row [item] at [position] with that flag (CallLogBaseFragment.onItemActionExecuted, the picker's
 * "addAfterCheckRcsCapability" step, which applies the selection limit and checks the row).
 */
class RcsAddCallback(
    @JvmField val picker: CallLogPickerImpl,
    @JvmField val key: String,
    @JvmField val data: ListActionData,
    @JvmField val item: CallLogViewItem,
    @JvmField val position: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val isRcsCapable = value as Boolean
        picker.injectData.view.onItemActionExecuted(key, data, item, position, isRcsCapable)
    }
}
