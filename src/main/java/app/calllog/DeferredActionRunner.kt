package app.calllog

import android.text.TextUtils
import app.Logger2
import app.calllog.picker.CallLogPickerFragment
import app.calllog.picker.CallLogPickerSelectionManager
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import app.calllog7.CallLogPickerImpl

/**
 * The call-log picker's selection-window refresh (CallLogPickerFragment.onDismiss, DispatchAdapter
 * opcode 14, kind 6): each selected row's first call log is reloaded with its contact (the reload
 * fills [callLog] in place) and arrives here as the rebuilt row. When the contact part changed
 * against [previous] (the copy taken before the reload: the name, the contact or its lookup URI),
 * the selection under [key] is replaced, so the window shows the new name.
 */
class DeferredActionRunner(
    @JvmField val picker: CallLogPickerImpl,
    @JvmField val key: String,
    @JvmField val previous: BaseCallLog,
    @JvmField val callLog: BaseCallLog,
    @JvmField val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val item = value as CallLogViewItem
        val changed = !TextUtils.equals(previous.cachedName, callLog.cachedName) ||
            previous.contactId != callLog.contactId || previous.cachedLookupUri != callLog.cachedLookupUri
        if (!changed) {
            return
        }
        Logger2.debug("CallLogPickerImpl", "updateSelectionWindowItem changed: $key")
        val fragment = picker.injectData.view as CallLogPickerFragment
        val selectionManager = fragment.callLogPickerViewManager.selectionManager
        if (selectionManager.selectedSelectionItems.containsKey(key)) {
            selectionManager.replaceSelection(key, item, CallLogPickerSelectionManager.toActionData(callLog),
                callLog.groupCallLogList.isNotEmpty())
        }
    }
}
