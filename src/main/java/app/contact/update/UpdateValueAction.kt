package app.contact.update

import app.Logger2
import app.dialpad2.CallBundle
import app.contact.update.CallModelUiManager as CardListener
import kotlin.jvm.internal.Lambda

/**
 * adapter must be a CallBundle in mode 0 and an Int? otherwise. A mismatch throws only when
 * invoked.
 */
class UpdateValueAction(
    val listener: CardListener,
    val phoneNumber: String,
    val adapter: Any?,
    val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (this.mode) {
            0 -> {
                this.listener.callModel.placeCall2(this.phoneNumber, this.adapter as CallBundle)
            }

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
