package app.calllog

import app.action.ListActionData
import app.calllog7.CallLogItemActionsImpl
import app.calllog7.CallLogPickerImpl
import kotlin.Unit
import app.text.DebugLog
import app.dialer.ui3.DialerListView
import app.calllog4.CallLogViewItem
import app.Logger2
import app.helper.StartActivityHelper as Painter
import app.action.MultiNumberItem

/**
 * Shared callback whose behaviour is selected by [type]; [first], [second], [third]
 * and [index] carry the values captured for that variant.
 */
class CallLogResultHandler(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val index: Int,
    @JvmField val type: Int
) : Function1<Any?, Any?> {

    /**
     * Places number third and item second, so the stored order matches the primary constructor and
     * the casts in invoke.
     */
    constructor(first: Any?, item: ListActionData?, index: Int, number: String?, type: Int) :
        this(first, item, number, index, type)

    override fun invoke(obj: Any?): Any? {
        when (type) {
            0 -> {
                val handler = first as AppFunctionHandler
                val item = second as ListActionData
                val number = third as String?
                val list = obj as List<*>
                val holder = Painter(number, list)
                DebugLog.debugFlag(
                    "onSuccessGetPhoneNumberItemList : ",
                    "BelveRoPresenter.FenvoTiaEventListener",
                    holder.isValid()
                )
                item.phoneNumberHolder = holder
                // The holder is stored even when invalid, but the row is redrawn only for a valid
                // one.
                if (holder.isValid()) {
                    (handler.view as DialerListView).refreshItem(index)
                }
                return Unit
            }
            3 -> {
                val callLogItemActionsImpl = first as CallLogItemActionsImpl
                val item = second as ListActionData
                val number = third as String?
                val list = obj as List<*>
                val holder = Painter(number, list)
                DebugLog.infoFlag("onSuccessGetPhoneNumberItemList : ", "CallLogExpandImpl", holder.isValid())
                item.phoneNumberHolder = holder
                callLogItemActionsImpl.injectData.view.onItemActionPerformed(index, item)
            }
            else -> {
                val picker = first as CallLogPickerImpl
                val item = second as CallLogViewItem?
                val number = third as String?
                val capability = obj as Int
                val scope = picker.injectData
                Logger2.log("CallLogPickerImpl", "$number capability: $capability")
                // Phase 2 accepts only capability 1; otherwise 6 or 7 qualify.
                if (if (picker.isAttRcsPhase2()) capability == 1 else capability == 6 || capability == 7) {
                    item!!.rcsIndex = scope.rcsState.currentIndex()
                    scope.view.updateCallLogItem(item, index)
                }
                return Unit
            }
        }
        return Unit
    }
}

// The contact's numbers and the one this row's number matches (the list's multi-number selection).
@Suppress("UNCHECKED_CAST")
private fun Painter(number: String?, numbers: List<*>): Painter =
    app.helper.StartActivityHelper(number ?: "", numbers as List<MultiNumberItem>)

// A holder is valid when the row's number matched one of the contact's numbers.
private fun Painter.isValid(): Boolean = hasSelection()

// The row's RCS icon type, which CallLogHelper.bindCallLogRow keeps in sortIndex (getRcsType once
// the number's capability allows RCS).
private var CallLogViewItem.rcsIndex: Int
    get() = sortIndex
    set(value) { sortIndex = value }

private fun calllog3.CallLogHelper.currentIndex(): Int = getRcsType()
