package app.contact.update

import app.Logger2
import app.dialpad2.CallBundle
import kotlin.jvm.internal.Lambda

/**
 * adapter must be a CallBundle in mode 0 and an Int? otherwise. A mismatch throws only when
 * invoked.
 */
class UpdateValueAction(
    val listener: CallModelUiManager,
    val phoneNumber: String,
    val adapter: Any?,
    val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (this.mode) {
            0 -> {
                this.listener.callModel.placeCall2(this.phoneNumber, this.adapter as CallBundle)
            }

            // The other modes (the roaming-auto-dialer call) are constructed by nothing here (CallModelUiManager builds
            // mode 0 only): UpdateValueActionLegacyKinds.kt.
            else -> throw UnsupportedOperationException("UpdateValueAction mode $mode moved aside")
        }
    }
}
