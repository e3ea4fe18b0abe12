/*
 * Places a call through a CallModelUiManager's call model for one Callee, copying the callee's id,
 * name and photo into a CallBundle with number reformatting off. The mode only decides what type
 * means: in mode 0 it is the recently used SIM slot, and in any other mode it is a sub-number id,
 * with the bundle flagged as a multi-sub call. In both modes, number is the SIM slot.
 */
package app.contact.update

import app.dialpad2.CallBundle
import kotlin.jvm.internal.Lambda

class UpdateCountsAction(
    val listener: CallModelUiManager,
    val phoneNumber: String,
    val callee: Callee,
    val number: Int,
    val type: Int,
    val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (this.mode) {
            0 -> {
                val obj = this.listener.callModel
                val contactId = this.callee.contactId
                val contactName = this.callee.contactName
                val bundle = CallBundle(
                    simSlot = number, recentlyUsedSimSlot = type,
                    contactName = contactName, photoUri = this.callee.photoUri, contactId = contactId, reformatNumber = false
                )
                obj.placeCall2(this.phoneNumber, bundle)
            }
            else -> {
                val obj2 = this.listener.callModel
                val contactId2 = this.callee.contactId
                val contactName2 = this.callee.contactName

                val bundle = CallBundle(
                    simSlot = number, subNumberId = type, multiSubCall = true,
                    contactName = contactName2, photoUri = this.callee.photoUri, contactId = contactId2, reformatNumber = false
                )
                obj2.placeCall2(this.phoneNumber, bundle)
            }
        }
    }
}
