package app.callfeature

import app.ims.ImsUiManager
import app.phone.AppServices

/**
 * The call features a call button offers over the app services. A long press on a voice call button shows the
 * call options (the SIM/IMS choice) instead of calling when they are supported: more than one SIM inserted and
 * IMS offering call options, as the call history's SIM chooser checks (multi-SIM, VoLTE on the slot).
 */
class CallFeatureManager(private val services: AppServices) {

    fun isCallOptionsSupported(): Boolean =
        services.simModel.isMultiSimInserted() && services.getImsUiManager().getCallOptions().isNotEmpty()
}

/** The services' call feature checks. */
fun AppServices.getCallFeatureManager(): CallFeatureManager = CallFeatureManager(this)
