/*
 * Carries the details needed to place a call from a missed-call notification and, when invoked,
 * forwards them to the TaggedDelegate's placeCallFromNotification. The only constructor fixes kind
 * at 0, so invoke always takes the call-placing branch and returns Unit. The Boolean argument
 * decides whether the contact fields go with the call or are dropped.
 */
package missedcall.notification

import app.delegate.TaggedDelegate
import app.Logger2

class CallAction : Function1<Any?, Any?> {
    val kind: Int
    val receiver: Any
    val number: String?
    val simSlot: Int
    val displayName: String?
    val lookupUri: String?
    val extra: Any?
    val contactId: Long

    constructor(receiver: TaggedDelegate,
                number: String?,
                simSlot: Int,
                displayName: String?,
                lookupUri: String?,
                photoUri: String?,
                contactId: Long) {
        this.kind = 0
        this.receiver = receiver
        this.number = number
        this.simSlot = simSlot
        this.displayName = displayName
        this.lookupUri = lookupUri
        // The photo URI is kept in the untyped extra field and cast back to String? in invoke.
        this.extra = photoUri
        this.contactId = contactId
    }

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val delegate = receiver as TaggedDelegate
                val photoUri = extra as String?
                val isDeletedContact = o as Boolean
                // The argument must be a non-null Boolean, or the cast above throws. True places
                // the call with null lookup and photo URIs and contact id 0, keeping only the
                // number, SIM slot and display name.
                if (isDeletedContact) {
                    Logger2.log("CLN-Presenter", "placeCall with deleted Contact")
                    delegate.placeCallFromNotification(number, null, null, 0L, simSlot, displayName)
                } else {
                    Logger2.log("CLN-Presenter", "placeCall")
                    delegate.placeCallFromNotification(number, lookupUri, photoUri, contactId, simSlot, displayName)
                }
                return Unit
            }
        }
        return Unit
    }
}
