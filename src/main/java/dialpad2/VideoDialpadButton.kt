/*
 * A dialpad button helper whose kind picks its behaviour. Kind 1 keeps the CSC-derived USA flag
 * and sends one capability query per armed request. Any other kind forces isUsaCarrier to true and
 * leaves requestVideoCapability doing nothing, not even clearing the pending flag.
 */
package dialpad2

import app.ims.ImsUiManager
import dialpad3.DialpadPresenterInjectData
import rcs.capability.CapabilityChecker
import rcs.capability.CapabilityQuery

class VideoDialpadButton(injectData: DialpadPresenterInjectData, @JvmField val kind: Int) :
    DialpadButtonHelper2(
        injectData
    ) {

    init {
        if (kind != 1) {
            isUsaCarrier = true
        }
    }

    // Queries the number's capabilities once after a video call was requested.
    override fun requestVideoCapability(number: String?) {
        when (kind) {
            1 -> {
                if (videoCallPending) {
                    val capabilityManager: CapabilityQuery =
                        injectData.modelSet.getImsUiManager().imsManagerDependency.capabilityManager
                    val slot = getSlotIndex()
                    (capabilityManager as CapabilityChecker).checkCapability(6, slot, 8192L, number)
                }
                // The flag is cleared even when nothing was pending, so a later call sends no
                // query until createButtonItem arms it again.
                videoCallPending = false
            }
            else -> {
            }
        }
    }
}
