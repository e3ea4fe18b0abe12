package blockfeature

import app.telephony.TelephonyModel

/**
 * Whether this device can block calls and messages from a number, as the contact list's block
 * action asks it: calls need a voice-capable phone, messages a SIM in a slot (the caller checks
 * SMS ability on its own).
 */
class BlockFeatureModel(private val telephonyModel: TelephonyModel) {

    fun isCallBlockSupported(): Boolean = telephonyModel.isVoiceCapable()

    fun isMessageBlockSupported(): Boolean = telephonyModel.isSimPresent()
}
