/*
 * Places a call to the number held in review for the Callee held in reviewCount, through the call
 * model of the CallModelUiManager in place. Mode 0 sends only the callee's id, name and photo,
 * using the callee's own reformatNumber setting. Any other mode adds an account handle of -1 and
 * forces reformatting off.
 */
package app.contact.update

import app.dialpad2.CallBundle
import kotlin.jvm.internal.Lambda

class UpdateProfileAction : Lambda<Unit>, Function0<Unit> {
    /**
     * Only 0 is distinguished; every other value follows the second branch.
     */
    val mode: Int
    val place: CallModelUiManager
    val review: String
    val reviewCount: Callee

    constructor(
        place: CallModelUiManager,
        review: String,
        reviewCount: Callee,
        mode: Int
    ) : super(0) {
        this.mode = mode
        this.place = place
        this.review = review
        this.reviewCount = reviewCount
    }

    override fun invoke() {
        when (this.mode) {
            0 -> {
                val callModel = this.place.callModel
                val callee = this.reviewCount
                val contactId = callee.contactId
                val contactName = callee.contactName
                val reformatNumber = callee.reformatNumber
                val photoUri = callee.photoUri
                val bundle = CallBundle(
                    contactName = contactName, photoUri = photoUri,
                    contactId = contactId, reformatNumber = reformatNumber
                )
                callModel.placeCall2(this.review, bundle)
                return
            }
            else -> {
                val callModel = this.place.callModel
                val callee = this.reviewCount
                val contactId = callee.contactId
                val contactName = callee.contactName
                val photoUri = callee.photoUri
                val bundle = CallBundle(
                    accountHandle = -1,
                    contactName = contactName, photoUri = photoUri, contactId = contactId, reformatNumber = false
                )
                callModel.placeCall2(this.review, bundle)
                return
            }
        }
    }
}
