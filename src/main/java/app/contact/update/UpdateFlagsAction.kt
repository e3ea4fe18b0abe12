/*
 * Places an RTT call for a Callee through the call model with rtt always set, takes forceStartRtt,
 * the recently used SIM slot and the account handle from the three nullable fields, and keeps
 * number reformatting off.
 */
package app.contact.update

import app.dialpad2.CallBundle
import kotlin.jvm.internal.Lambda

class UpdateFlagsAction(
    val listener: CallModelUiManager,
    val phoneNumber: String,
    val callee: Callee,
    val position: Boolean?,
    val hasMore: Int?,
    val count: Int?
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val obj = this.listener.callModel
        val contactId = this.callee.contactId
        val contactName = this.callee.contactName
        val bundle = CallBundle(
            rtt = true, forceStartRtt = this.position, recentlyUsedSimSlot = this.hasMore, accountHandle = this.count,
            contactName = contactName, photoUri = this.callee.photoUri, contactId = contactId, reformatNumber = false
        )

        obj.placeCall2(this.phoneNumber, bundle)
    }
}
