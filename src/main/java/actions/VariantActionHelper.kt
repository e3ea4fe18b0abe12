/*
 * Overrides shared dialer actions per variant, chosen by the kind passed at construction. Kind 0
 * routes calls over satellite when NTN SMS is supported, and sends messages through the call
 * manager. Kind 1 checks for and launches a separate visual voicemail app. Other kinds, and every
 * case an override does not take, fall back to the ActionHelper implementation. The private
 * extensions at the end adapt the satellite checker and the nullable call manager to these calls.
 */
package actions

import app.Logger2
import app.common.PackageManagerUtil
import app.text.DebugLog
import app.dialer.ActionHelper
import app.phone.AppServices
import app.voicemail.VoicemailIntentFactory
import satellite.ntn.SatelliteCheckerBase as SatelliteState
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.dialer.types.DialerItemInfo
import android.content.Context
import android.content.Intent
import android.text.TextUtils

open class VariantActionHelper(
    val kind: Int,
    modelSet: AppServices,
    listener: IntentHandler,
    context: Context
) : ActionHelper(context, listener, modelSet) {

    override fun placeCall(selectedHistoryItem: DialerItemInfo?) {
        if (kind == 0) {
            Logger2.info("ActionHelperCHN", "placeCall")
            // For kind 0 a null item ends the call here without reaching the base class, while
            // other kinds pass the null on to super.placeCall.
            if (selectedHistoryItem == null) return
            val rawNumber = selectedHistoryItem.phoneNumber ?: ""
            // Both conditions must hold: a device without NTN SMS support, or an empty number
            // (including one that was null), takes the base placeCall path below.
            if ((modelSet as AppServices).getNonTerrestrialModel().isSupportNtnSms && !TextUtils.isEmpty(rawNumber)) {
                Logger2.info("ActionHelperCHN", "placeCall: satellite")
                Logger2.secure("ActionHelperCHN", "placeCall : " + rawNumber + ", " + selectedHistoryItem.contactId)
                val preferences = (modelSet as AppServices).getPreferencesHolder()
                val callId = selectedHistoryItem.contactId
                val name: String? = selectedHistoryItem.name
                val normalizedNumber: String? = selectedHistoryItem.e164Number
                // Unlike the sub-number Callee in ChmActionHelper, this one carries the contact
                // id, name, E.164 number and context.
                val callee = Callee(rawNumber, callId, name, normalizedNumber, false, context as Context)
                preferences.startCall(callee)
                // Returning here keeps the base placeCall from dialing the same number a second
                // time.
                return
            }
            super.placeCall(selectedHistoryItem)
        } else {
            super.placeCall(selectedHistoryItem)
        }
    }

    override fun isVvmInstalled(): Boolean {
        if (kind != 1) {
            return super.isVvmInstalled()
        }
        // Kind 1 decides installation only by whether this one package is present, and logs the
        // result before returning it.
        val installed: Boolean = PackageManagerUtil.isAppInstalled("com.samsung.vvm")
        DebugLog.logFlag("isUnifiedVVMInstalled : ", "ActionHelperUSA", installed)
        return installed
    }

    override fun sendMessage(selectedHistoryItem: DialerItemInfo) {
        if (kind == 0) {
            Logger2.info("ActionHelperCHN", "sendMessage")
            val category = selectedHistoryItem.phoneNumber ?: ""
            // A null phone number is sent on as an empty string rather than skipping the message.
            DebugLog.logInfo("sendMessage : ", category, "ActionHelperCHN")
            (modelSet as AppServices).getPreferencesHolder().sendMessage(context as Context, category)
        } else {
            super.sendMessage(selectedHistoryItem)
        }
    }

    override fun placeVvm() {
        if (kind != 1) {
            super.placeVvm()
            return
        }
        Logger2.info("ActionHelperUSA", "placeVVM")
        var intent: Intent? = null
        // If the app is not installed, intent stays null and control falls to the base placeVvm
        // below.
        if (isVvmInstalled()) {
            (modelSet as AppServices).vibrationController
            intent = VoicemailIntentFactory.createVoicemailIntent()
            Logger2.secure("ActionHelperUSA", "intent : $intent")
        }
        if (intent != null) {
            (listener as IntentHandler).handleIntent(intent)
        } else {
            super.placeVvm()
        }
    }
}

// Kind 0's satellite path asks the model set's non-terrestrial (satellite) model whether NTN SMS is served.
private val SatelliteState.isSupportNtnSms: Boolean
    get() = isSupportNtnSms()

// The model set creates its call manager on first use, so the holder it returns is never null here.
private fun CallModelUiManager?.startCall(callee: Callee) = this!!.placeCall(callee)

/**
 * Forwards the context and the number or email unchanged to the call manager's sendMessage,
 * asserting non-null as startCall does.
 */
private fun CallModelUiManager?.sendMessage(context: Context?, numberOrEmail: String) = this!!.sendMessage(context, numberOrEmail)
