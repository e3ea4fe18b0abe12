package app.dispatch2

import app.calllog7.CallLogItemActionsImpl
import app.dialer.types.ListActionData

/**
 * The answer of a call-log row's background block-state lookup (the call-log adapter binds it for rows not in
 * contacts that show the block button; CallbackAdapter kind 17 hands the result on): the row's block state is set
 * from it and, when it changed, the row at [position] is redrawn through the list's updateCallLogItem.
 */
class DispatchAction(
    val actionData: ListActionData,
    val actionImpl: CallLogItemActionsImpl,
    val position: Int
) {
    fun invoke(value: Any?) {
        val blocked = value as Boolean
        if (actionData.isBlockState == blocked) {
            return
        }
        actionData.isBlockState = blocked
        val view = actionImpl.injectData.view
        val item = view.getCallLogItem(position) ?: return
        view.updateCallLogItem(item, position)
    }
}
