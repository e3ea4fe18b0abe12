package cardaction

import android.content.Context
import app.Logger2
import app.calllog4.BaseCallLog
import app.callhistory.CallHistoryModelSet
import app.contact.update.Callee
import app.filter.ContactData2
import app.ims.EntryPoint
import calllog.ui.CallHistoryFragment
import historybase.CallHistoryView

/**
 * The calls the call history's communication card places for its number: the callee built from
 * the number and its contact, a call on a chosen SIM, and the group call of a group entry
 * (the members' numbers are stored in the number, joined by ", ").
 */
class CommunicationCardCallAction(
    @JvmField val view: CallHistoryView,
    @JvmField val modelSet: CallHistoryModelSet,
    @JvmField val context: Context,
    @JvmField val number: String?,
    @JvmField val callLog: BaseCallLog,
    @JvmField val contact: ContactData2
) {
    fun getCallNumber(): String = number ?: ""

    /** The contact's id when the number belongs to a loaded contact, otherwise 0. */
    fun getContactId(): Long = if (contact.isLoaded() && contact.contactId > 0L) contact.contactId else 0L

    fun createCallData(): Callee {
        val hasContact = getContactId() > 0L
        return Callee(
            getCallNumber(), getContactId(), if (hasContact) contact.displayName else null,
            if (hasContact) contact.photoUri else null, true, context
        )
    }

    /**
     * The SIM the number was last called with (0 or 1), which the VoLTE and video call choices
     * use; -1 when there is no call log or its SIM is unknown.
     */
    fun getVolteType(): Int {
        if (callLog.isNotFound()) {
            return -1
        }
        val slot = callLog.simCardId
        return if (slot == 0 || slot == 1) slot else -1
    }

    /** Calls the number on the given SIM, passing the SIM of the last call as the recent one. */
    fun callWithSim(slot: Int) {
        Logger2.info("CommunicationCardCallAction", "call with sim($slot)")
        val recent = if (callLog.isNotFound()) null else callLog.simCardId
        modelSet.callUiManager.placeCallWithSlotId(createCallData(), slot, recent)
    }

    /** Places the group call of a group entry with all of its members. */
    fun callGroupMembers() {
        val activity = (view as CallHistoryFragment).activity ?: return
        val numbers = ArrayList(getCallNumber().split(", ").filter { it.isNotEmpty() })
        Logger2.info("CommunicationCardCallAction", "group call, members: ${numbers.size}")
        modelSet.imsUiManager.placeGroupVideoCall(activity, numbers, EntryPoint.CALL_HISTORY)
    }
}
