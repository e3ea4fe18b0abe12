/*
 * Places a call for a Callee through a CallModelUiManager's call model and builds the CallBundle
 * from position and event differently per mode. Mode 0 treats position as the recently used SIM
 * slot and event as an account handle. Mode 1 treats position as the SIM slot, keeps event as the
 * account handle and takes reformatNumber from the callee. Any other mode reads event as a
 * two-phone dial option string and keeps the call out of recents.
 */
package app.contact.update

import app.dialpad2.CallBundle
import kotlin.jvm.internal.Lambda

class UpdateIntegerAction(
    val listener: CallModelUiManager,
    val phoneNumber: String,
    val adapter: Callee,
    val position: Int?,
    val event: Any?,
    val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (this.mode) {
            0 -> {
                val obj = this.listener.callModel
                val contactId = this.adapter.contactId
                val contactName = this.adapter.contactName
                val bundle = CallBundle(
                    recentlyUsedSimSlot = this.position, accountHandle = event as Int?,
                    contactName = contactName, photoUri = this.adapter.photoUri, contactId = contactId, reformatNumber = false
                )
                obj.placeCall2(phoneNumber, bundle)
            }

            1 -> {
                val obj2 = this.listener.callModel
                val contactId2 = this.adapter.contactId
                val contactName2 = this.adapter.contactName
                val reformatNumber = this.adapter.reformatNumber
                val bundle2 = CallBundle(
                    simSlot = this.position, accountHandle = event as Int?,
                    contactName = contactName2, photoUri = this.adapter.photoUri, contactId = contactId2, reformatNumber = reformatNumber
                )
                obj2.placeCall2(phoneNumber, bundle2)
            }

            else -> {
                val obj3 = this.listener.callModel
                val contactId3 = this.adapter.contactId
                val contactName3 = this.adapter.contactName
                val bundle3 = CallBundle(
                    recentlyUsedSimSlot = this.position, twoPhoneDialOption = event as String?, excludeFromRecents = true,
                    contactName = contactName3, photoUri = this.adapter.photoUri, contactId = contactId3, reformatNumber = false
                )
                obj3.placeCall2(phoneNumber, bundle3)
            }
        }
    }
}
