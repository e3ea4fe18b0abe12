package app.contact.update

import app.Logger2
import app.dialpad2.CallBundle
import app.contact.update.CallModelUiManager as CardListener

// UpdateValueAction's modes other than 0 are constructed by nothing in this tree (CallModelUiManager builds mode 0
// only); moved aside unchanged.
internal class UpdateValueActionLegacyKinds(
    val listener: CardListener,
    val phoneNumber: String,
    val adapter: Any?,
    val mode: Int
) {
    fun invoke() {
        when (this.mode) {
            else -> {
                val obj3 = this.listener.callModel
                // The bundle is adjusted after construction and then goes through prepareCall and
                // startCallActivity, not placeCall2.
                val bundle = CallBundle(
                    accountHandle = this.adapter as Int?,
                    reformatNumber = false
                )
                bundle.number = this.phoneNumber
                bundle.radFromDialer = true
                bundle.fromDialer = false
                obj3.startCallActivity(Logger2.getAppContext(), obj3.prepareCall(null, bundle))
            }
        }
    }
}
