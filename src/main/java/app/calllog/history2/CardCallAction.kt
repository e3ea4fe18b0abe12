package app.calllog.history2

import androidx.lifecycle.b1_2
import app.Logger2 as Logger
import calllog.ui.CallHistoryFragment
import app.callhistory.CallHistoryModelSet
import app.calllog4.BaseCallLog
import app.contact.update.Callee
import app.filter.ContactData2
import app.ims.EntryPoint

/*
 * The calls of the communication card call action (androidx.lifecycle.b1_2 built with its
 * six-slot form: view in a, model set in b, context in c, the number in o_3, the call log in d and
 * the contact in e) that CallHistoryPresenter places for its number.
 */

private fun b1_2.cardNumber(): String = o_3 as String? ?: ""

private fun b1_2.cardCallLog(): BaseCallLog = d as BaseCallLog

private fun b1_2.cardModel(): CallHistoryModelSet = b as CallHistoryModelSet

/** The contact's id when the number belongs to a loaded contact, otherwise 0. */
fun b1_2.u0(): Long {
    val contact = e as ContactData2
    return if (contact.isLoaded() && contact.contactId > 0L) contact.contactId else 0L
}

/** The callee of the number, with the contact's name and photo when it has a contact. */
fun b1_2.r0(): Callee {
    val contact = e as ContactData2
    val hasContact = u0() > 0L
    return Callee(
        cardNumber(), u0(), if (hasContact) contact.displayName else null,
        if (hasContact) contact.photoUri else null, true, c as android.content.Context?
    )
}

/** The SIM (0 or 1) the number was last called with; -1 without a call log or a known SIM. */
fun b1_2.w0(): Int {
    val callLog = cardCallLog()
    if (callLog.isNotFound()) {
        return -1
    }
    val slot = callLog.simCardId
    return if (slot == 0 || slot == 1) slot else -1
}

/** Calls the number on the given SIM, passing the SIM of the last call as the recent one. */
fun b1_2.P0(slot: Int) {
    Logger.d("CommunicationCardCallAction", "call with sim($slot)")
    val callLog = cardCallLog()
    val recent = if (callLog.isNotFound()) null else callLog.simCardId
    cardModel().callModelUiManager.placeCallWithSlotId(r0(), slot, recent)
}

/** Calls the number on the given SIM with the given recently used SIM (-1: none). */
fun b1_2.X0(slot: Int, recentSlot: Int) {
    cardModel().callModelUiManager.placeCallWithSlotIdAndRecentlyUsedSimSlot(r0(), slot, recentSlot)
}

/** Places the group call of a group entry with all of its members (joined by ", " in the number). */
fun b1_2.L0() {
    val activity = (a as CallHistoryFragment).activity ?: return
    val numbers = ArrayList(cardNumber().split(", ").filter { it.isNotEmpty() })
    Logger.d("CommunicationCardCallAction", "group call, members: ${numbers.size}")
    cardModel().imsUiManager.placeGroupVideoCall(activity, numbers, EntryPoint.CALL_HISTORY)
}
