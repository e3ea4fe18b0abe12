/*
 * Acts as a one-argument callback whose behaviour is fixed by the public constructor that built
 * it. Kind 0 gets a contact row's phone numbers, stores them on its ListActionData and, if there
 * are several, shows the multi-number selection on a visible row. Kind 1 gets a capability code
 * and, if the code qualifies, copies the picker's current state into the CallLogViewItem and
 * redraws that row.
 */
package app.dialer.misc

import app.calllog4.CallLogViewItem
import app.calllog7.CallLogPickerImpl
import app.contactlist.ContactListController
import app.dialer.belvero.BelveRoFragment
import app.dialer.types.ListActionData
import app.helper.StartActivityHelper
import app.Logger2 as DialerLog
import app.text.DebugLog as AbstractSearchPresenter
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout

class CallLogSelectionAction private constructor(
    val kind: Int,
    val target: Any,
    val data: Any,
    val label: String,
    val position: Int,
) : (Any?) -> Unit {

    /**
     * Builds kind 0. Position comes before label here, while the kind 1 constructor takes label
     * first, so swapped arguments still compile when both are Int and String.
     */
    constructor(listener: ContactListController, item: ListActionData, position: Int, label: String) :
        this(0, listener, item, label, position)

    constructor(picker: CallLogPickerImpl, item: CallLogViewItem, label: String, position: Int) :
        this(1, picker, item, label, position)

    /**
     * p1 must match the kind: a List for kind 0 and an Int for any other kind, or the cast throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val multiNumberList = p1 as List<app.action.MultiNumberItem>
                val helper = StartActivityHelper(label, multiNumberList)
                val listener = target as ContactListController
                AbstractSearchPresenter.logBoolean(
                    "onSuccessGetPhoneNumberItemList : ",
                    "BelveRoPresenter.FenvoTiaEventListener",
                    helper.hasMultipleNumbers(),
                )
                val dataItem = data as ListActionData
                dataItem.matchResult = helper
                if (helper.hasMultipleNumbers()) {
                    val fragment = listener.view as BelveRoFragment
                    val callLogItemLayout: CallLogItemLayout? =
                        fragment.getCallLogItemLayout(position)
                    // Only a visible layout gets the selection; if neither this row nor the
                    // fallback row is visible, the helper stays stored on the item but nothing is
                    // shown.
                    if (callLogItemLayout != null && callLogItemLayout.isItemVisible()) {
                        callLogItemLayout.setMultiNumberSelectionVisibility(dataItem)
                    } else {
                        // Falls back to the fragment's selected row
                        val fallbackLayout: CallLogItemLayout? =
                            fragment.getCallLogItemLayout(fragment.selectedPosition)
                        if (fallbackLayout != null &&
                            fallbackLayout.isItemVisible()
                        ) {
                            fallbackLayout.setMultiNumberSelectionVisibility(dataItem)
                        }
                    }
                }
            }
            else -> {
                val capability = p1 as Int
                val picker = target as CallLogPickerImpl
                DialerLog.info("CallLogPickerImpl", label + " capability: " + capability)
                // Legacy pickers accept only code 1, others only 6 or 7; for example, code 6 on a
                // legacy picker leaves the item and its row untouched.
                if (if (picker.isLegacyMode()) {
                        capability == 1
                    } else {
                        capability == 6 || capability == 7
                    }
                ) {
                    val components = picker.components
                    val state = components.stateHolder.currentState()
                    val dataItem = data as CallLogViewItem
                    dataItem.capabilityState = state
                    components.callLogView.updateItem(dataItem, position)
                }
            }
        }
    }
}
