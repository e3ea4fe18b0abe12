/*
 * Launches visual voicemail only when the carrier feature is enabled and the voicemail app is
 * installed. Otherwise it asks the preferences holder to place a voicemail call instead of using
 * VariantActionHelper's own placeVvm fallback.
 */
package actions

import app.Logger2
import app.phone.AppServices
import app.voicemail.VoicemailIntentFactory
import app.dialer.carrier.CarrierFeatureModel
import android.content.Context
import android.content.Intent

class XaaActionHelper(
    context: Context,
    listener: IntentHandler,
    modelSet: AppServices
) : VariantActionHelper(1, modelSet, listener, context) {

    override fun placeVvm() {
        Logger2.info("ActionHelperXAA", "placeVVM")
        // Casting speedDialStore to CarrierFeatureModel throws ClassCastException if the services
        // object holds any other type there.
        val carrierFeatureModel =
            services.speedDialStore as CarrierFeatureModel
        var intent: Intent? = null
        // The carrier flag is checked first, so isVvmInstalled, which logs, runs only when the
        // feature is on.
        if (carrierFeatureModel.isCarrierFeatureEnabled && isVvmInstalled()) {
            val vibrationController =
                (modelSet as AppServices).vibrationController
            intent = VoicemailIntentFactory.createVoicemailIntent()
            Logger2.secure("ActionHelperXAA", "intent : $intent")
        }
        if (intent != null) {
            (listener as IntentHandler).handleIntent(intent)
        } else {
            // This fallback never calls super.placeVvm; it passes null to placeVvmCall and asserts
            // the holder is non-null.
            services.getPreferencesHolder()!!.placeVvmCall(null)
        }
    }
}
